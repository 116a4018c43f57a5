package pl.com.norveno.android.libs.mlasextension.dialogs.commands;

import pl.com.norveno.android.libs.mlas.dialogs.commands.*;
import pl.com.norveno.android.mapview.MapComponent;

public class StartExtLayerMeasurementCommand extends StartLayerMeasurementCommand {
    public static final StartLayerMeasurementCommandFacotry FACTORY = StartExtLayerMeasurementCommand::new;

    public StartExtLayerMeasurementCommand(MapComponent mapComponent) {
        super(mapComponent);
    }
}
