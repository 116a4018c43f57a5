// Stand-in for the maker's settings library: the data settings entry factory.
package pl.com.norveno.android.settings;

import android.content.Context;

public abstract class SettingsDataItemFactory {
    private static SettingsDataItemFactory instance;

    public static void registerInstance(SettingsDataItemFactory factory) {
        instance = factory;
    }

    public static SettingsDataItemFactory getInstance() {
        return instance;
    }

    public abstract SettingsAdapterItem create(Context context);
}
