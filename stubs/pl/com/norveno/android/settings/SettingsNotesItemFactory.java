// Stand-in for the maker's settings library: the notes settings entry factory.
package pl.com.norveno.android.settings;

import android.content.Context;

public abstract class SettingsNotesItemFactory {
    private static SettingsNotesItemFactory instance;

    public static void registerInstance(SettingsNotesItemFactory factory) {
        instance = factory;
    }

    public static SettingsNotesItemFactory getInstance() {
        return instance;
    }

    public abstract SettingsAdapterItem create(Context context);
}
