// Stand-in for the maker's GPS library: registered receivers (plain devices).
package pl.com.norveno.android.libs.gps.service;

import java.util.ArrayList;
import java.util.List;

import pl.com.norveno.android.libs.rtk.RtkGpsReader;

public class GpsComponentFactory {
    private static final GpsComponentFactory INSTANCE = new GpsComponentFactory();
    private final List<RtkGpsReader> gpsComponents = new ArrayList<>();
    private boolean gpsInfoPanelAvailable;

    public static GpsComponentFactory getInstance() {
        return INSTANCE;
    }

    public void setAvailabilityOfGpsInfoPanel(boolean available) {
        gpsInfoPanelAvailable = available;
    }

    public boolean isGpsInfoPanelAvailable() {
        return gpsInfoPanelAvailable;
    }

    public void registerGpsComponent(RtkGpsReader reader) {
        gpsComponents.add(reader);
    }

    public List<RtkGpsReader> getGpsComponents() {
        return gpsComponents;
    }
}
