/*
 * Toolbar entry that starts layer measurement on the map by running a command obtained from the
 * shared command factory registry.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.commons.commands.CommandFactoryContainer;
import pl.com.norveno.android.libs.mlas.dialogs.commands.StartLayerMeasurementCommand;
import pl.com.norveno.android.libs.mlas.dialogs.commands.StartLayerMeasurementCommandFacotry;
import pl.com.norveno.android.libs.mlas.toolbar.MapToolStarter;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItem;
import pl.com.norveno.android.mapview.MapComponent;

public class MLasProMeasurementToolbarItem extends ToolbarItem implements MapToolStarter {

	protected MLasProMeasurementToolbarItem() {
		super(R.drawable.layer_measurement,
				pl.com.norveno.android.libs.mlasextension.R.string.layerMeasurementTool_tool_title);
	}

	@Override
	public void startMapTool(MapComponent mapComponent) {
		// The factory is looked up by its class and its result is cast, so a registered factory
		// whose command is not a StartLayerMeasurementCommand would throw ClassCastException here.
		StartLayerMeasurementCommand measurementCommand = (StartLayerMeasurementCommand) CommandFactoryContainer.getInstance().getFactory(StartLayerMeasurementCommandFacotry.class).createCommand(mapComponent);
        // A new command is created and run at once on every start.
        measurementCommand.executeCommand();
	}

}
