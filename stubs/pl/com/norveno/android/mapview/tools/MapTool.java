// Stand-in for the maker's map library: a map tool.
package pl.com.norveno.android.mapview.tools;

import pl.com.norveno.android.mapview.MapViewBase;

public interface MapTool {
    void start(MapViewBase mapView);

    /** A tap at screen point (x, y) while this is the map's current tool; true if handled. */
    default boolean onTap(float x, float y) {
        return false;
    }
}
