/*
 * Builds the settings-list entry for update settings from app resources, exposed as one shared
 * instance.
 */
package pl.com.norveno.android.libs.mlasextension.settings;

import android.content.Context;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.settings.SettingsAdapterItem;
import pl.com.norveno.android.settings.SettingsUpdateItemFactory;

public class SettingsUpdateMlasLiteItemFactory extends SettingsUpdateItemFactory {
    /** Shared instance. */
    public static final SettingsUpdateMlasLiteItemFactory INSTANCE = new SettingsUpdateMlasLiteItemFactory();

    /**
     * The constructor is protected, so only subclasses and this package build their own; other
     * code takes INSTANCE.
     */
    protected SettingsUpdateMlasLiteItemFactory(){
    }

    @Override
    public SettingsAdapterItem create(Context context) {
        // Each call builds a new item, with title and description resolved from the given context.
        return new SettingsAdapterItem(15, 0, R.drawable.settings_update_icon,
                context.getString(R.string.settings_update_title), context.getString(R.string.settings_update_description), null);
    }
}
