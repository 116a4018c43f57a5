/*
 * Builds the settings-list entry for data settings from app resources, exposed as one shared
 * instance.
 */
package pl.com.norveno.android.libs.mlasextension.settings;

import android.content.Context;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.settings.SettingsAdapterItem;
import pl.com.norveno.android.settings.SettingsDataItemFactory;

public class SettingsDataMlasLiteItemFactory extends SettingsDataItemFactory {
    /** Shared instance. */
    public static final SettingsDataMlasLiteItemFactory INSTANCE = new SettingsDataMlasLiteItemFactory();

    /**
     * The constructor is protected, so only subclasses and this package build their own; other
     * code takes INSTANCE.
     */
    protected SettingsDataMlasLiteItemFactory(){
    }

    @Override
    public SettingsAdapterItem create(Context context) {
        // Each call builds a new item, with title and description resolved from the given context.
        return new SettingsAdapterItem(11, 0, R.drawable.settings_data_icon,
                context.getString(R.string.settings_data_title), context.getString(R.string.settings_data_description), null);
    }
}
