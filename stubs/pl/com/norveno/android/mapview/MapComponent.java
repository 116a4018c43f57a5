// Stand-in for the maker's map library: the current map's state and broadcasts.
package pl.com.norveno.android.mapview;

import android.content.Context;
import android.location.LocationManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.selection.SelectionLayerManager;

public class MapComponent {
    /** The whole map: EPSG:2180's area (Poland). */
    public static final MapExtent FULL_EXTENT = new MapExtent(144693, 125837, 876500, 908411);

    private static MapComponent instance;
    private final MapView mapView;
    private final Context appContext;
    private final SelectionLayerManager selectionLayerManager = new SelectionLayerManager(this);
    private final GpsComponent gpsComponent = new GpsComponent();
    private volatile MapExtent mapExtent = FULL_EXTENT;

    MapComponent(MapView mapView) {
        this.mapView = mapView;
        appContext = mapView.getContext().getApplicationContext();
        instance = this;
    }

    public static MapComponent getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return appContext;
    }

    public LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(appContext);
    }

    public MapView getMapView() {
        return mapView;
    }

    public MapExtent getMapExtent() {
        return mapExtent;
    }

    /** Fits extent into the view (the plain renderer has no fixed scales); any thread. */
    public void setMapExtent(MapExtent extent, double scale) {
        mapExtent = extent;
        invalidateMapView();
    }

    public void invalidateMapView() {
        mapView.postInvalidate();
    }

    public SelectionLayerManager getSelectionLayerManager() {
        return selectionLayerManager;
    }

    public GpsComponent getGpsComponent() {
        return gpsComponent;
    }

    public MapViewSettings getMapViewSettings() {
        return new MapViewSettings();
    }

    /** The GPS position layer (the receiver is a plain stand-in). */
    public class GpsComponent {
        private boolean trackingEnabled;

        public boolean isLocalizationEnabled() {
            LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        public boolean isTrackingEnabled() {
            return trackingEnabled;
        }

        public void setTrackingEnabled(boolean enabled) {
            trackingEnabled = enabled;
        }
    }

    public static class MapViewSettings {
        public MapReferenceSystem getMapReferenceSystem() {
            return new MapReferenceSystem(AppProperties.getInstance().getSelectedMapCrs());
        }
    }

    public static class MapReferenceSystem {
        private final int srid;

        MapReferenceSystem(int srid) {
            this.srid = srid;
        }

        public int getSRID() {
            return srid;
        }
    }
}
