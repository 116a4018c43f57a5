/*
 * Builds the settings-list entry for measurement settings from app resources, with the layer
 * measurement icon, exposed as one shared instance.
 */
package pl.com.norveno.android.libs.mlasextension.settings;

import android.content.Context;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.settings.SettingsAdapterItem;
import pl.com.norveno.android.settings.SettingsMeasurementItemFactory;

public class SettingsMeasurementMlasItemFactory extends SettingsMeasurementItemFactory {
    /** Shared instance. */
    public static final SettingsMeasurementMlasItemFactory INSTANCE = new SettingsMeasurementMlasItemFactory();

    /**
     * The constructor is protected, so only subclasses and this package build their own; other
     * code takes INSTANCE.
     */
    protected SettingsMeasurementMlasItemFactory(){
    }

    @Override
    public SettingsAdapterItem create(Context context) {
        // Each call builds a new item, with title and description resolved from the given context.
        return new SettingsAdapterItem(12, 0, R.drawable.layer_measurement,
                context.getString(R.string.settings_measurement_title), context.getString(R.string.settings_measurement_description), null);
    }
}
