/*
 * Map tool that, on each tap, shows a long toast with the tapped point's map coordinates and the
 * SRID of the map's reference system. start must run first to store the map view.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import android.widget.Toast;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.mapview.MapViewBase;
import pl.com.norveno.android.mapview.tools.MapTool;

/** Shows the map coordinates of the touched point. */
public class MLasCoordinatesMapTool implements MapTool {
    /**
     * Set by start; a tap before that would find it null.
     */
    private MapViewBase mapView;

    @Override
    public void start(MapViewBase mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean onTap(float x, float y) {
        setTouchPoint(x, y);
        return true;
    }

    public void setTouchPoint(float x, float y) {
        // point[0] is x and point[1] is y, in the map's current reference system.
        double[] point = mapView.screenToMap(x, y);
        // The format string gets x, y and the SRID as its three arguments, in that order.
        Toast.makeText(mapView.getContext(), mapView.getContext().getString(R.string.coordinates_tool_point, point[0], point[1],
                mapView.getMapComponent().getMapViewSettings().getMapReferenceSystem().getSRID()), Toast.LENGTH_LONG).show();
    }
}
