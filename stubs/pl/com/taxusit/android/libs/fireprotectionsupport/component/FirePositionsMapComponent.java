// Stand-in for the fire-protection library's map component (plain: its fire-positions server can't be
// had, so it only follows the lifecycle it is given and logs).
package pl.com.taxusit.android.libs.fireprotectionsupport.component;

import android.os.Bundle;
import android.util.Log;

import pl.com.norveno.android.mapview.MapComponent;
import pl.com.norveno.android.mapview.MapView;

public class FirePositionsMapComponent {
    private static final String TAG = "FirePositions";
    private boolean registered = true;
    private int srid;

    public FirePositionsMapComponent(MapView mapView, MapComponent mapComponent, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            srid = savedInstanceState.getInt(TAG);
        }
    }

    public void reRegister() {
        registered = true;
    }

    public void recycle() {
        registered = false;
    }

    public void clearLayerDataOnSyncStop() {
        Log.d(TAG, "sync stopped, layer cleared");
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(TAG, srid);
    }

    public void mapLoaded(int srid) {
        this.srid = srid;
        Log.d(TAG, "map loaded in EPSG:" + srid + ", registered=" + registered);
    }
}
