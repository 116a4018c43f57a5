/*
 * Toolbar entry that asks for the sketches list by sending the local broadcast
 * forrest:sktechesList, and receivers must listen for that exact spelling.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import android.content.Intent;

import pl.com.norveno.android.libs.mlas.toolbar.MapToolStarter;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItem;
import pl.com.norveno.android.libs.mlasextension.R;
import pl.com.norveno.android.mapview.MapComponent;

public class MLasProSketchesToolbarItem extends ToolbarItem implements MapToolStarter{

    public MLasProSketchesToolbarItem() {
        // The icon comes from this library's R class, and the title comes from the app's R class.
        super(R.drawable.sketches_toolbar, pl.com.norveno.android.apps.mlaspro8.R.string.sketches);
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        mapComponent.getLocalBroadcastManager().sendBroadcast(new Intent("forrest:sktechesList"));
    }
}
