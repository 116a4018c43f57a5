// Stand-in for the maker's features library: states from the licence (none ENABLED unregistered).
package pl.com.norveno.android.libs.features;

import java.util.concurrent.ConcurrentHashMap;

public class AppFeatures {
    public static final String NOTES_EXCHANGE = "notes_exchange";
    public static final String ADVANCED_GPS_RECEIVER = "advanced_gps_receiver";
    private static final AppFeatures INSTANCE = new AppFeatures();
    private final ConcurrentHashMap<String, AppFeatureState> states = new ConcurrentHashMap<>();

    public static AppFeatures getInstance() {
        return INSTANCE;
    }

    public void setState(String feature, AppFeatureState state) {
        states.put(feature, state);
    }

    public AppFeatureState stateOfNotesExchange() {
        return states.getOrDefault(NOTES_EXCHANGE, AppFeatureState.DISABLED);
    }

    public AppFeatureState stateOfAdvancedGpsReceiver() {
        return states.getOrDefault(ADVANCED_GPS_RECEIVER, AppFeatureState.DISABLED);
    }
}
