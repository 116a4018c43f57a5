// Stand-in for the maker's settings library: the measurement settings entry factory.
package pl.com.norveno.android.settings;

import android.content.Context;

public abstract class SettingsMeasurementItemFactory {
    private static SettingsMeasurementItemFactory instance;

    public static void registerInstance(SettingsMeasurementItemFactory factory) {
        instance = factory;
    }

    public static SettingsMeasurementItemFactory getInstance() {
        return instance;
    }

    public abstract SettingsAdapterItem create(Context context);
}
