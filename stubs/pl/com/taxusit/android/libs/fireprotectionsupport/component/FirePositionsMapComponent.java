// Stand-in for the fire-protection map component (plain: its server can't be had).
package pl.com.taxusit.android.libs.fireprotectionsupport.component;

import android.os.Bundle;
import android.util.Log;

import pl.com.norveno.android.mapview.MapComponent;
import pl.com.norveno.android.mapview.MapView;

/**
 * Every method here has an empty body except mapLoaded, which only logs the SRID.
 */
public class FirePositionsMapComponent {
    public FirePositionsMapComponent(MapView mapView, MapComponent mapComponent, Bundle savedInstanceState) {
    }

    public void reRegister() {
    }

    public void recycle() {
    }

    public void clearLayerDataOnSyncStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void mapLoaded(int srid) {
        Log.d("FirePositions", "no fire positions server; map in EPSG:" + srid);
    }
}
