// Stand-in for the maker's settings library: the update settings entry factory.
package pl.com.norveno.android.settings;

import android.content.Context;

public abstract class SettingsUpdateItemFactory {
    private static SettingsUpdateItemFactory instance;

    public static void registerInstance(SettingsUpdateItemFactory factory) {
        instance = factory;
    }

    public static SettingsUpdateItemFactory getInstance() {
        return instance;
    }

    public abstract SettingsAdapterItem create(Context context);
}
