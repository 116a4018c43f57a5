// Stand-in for the maker's mLas library: a tap centres the map there.
package pl.com.norveno.android.libs.mlas.toolbar;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;

public class GotoPointToolbarItem extends PointsMapToolItem {
    public GotoPointToolbarItem() {
        super(R.drawable.ic_tool_goto_point, R.string.toolbar_item_goto_point, R.string.map_tool_tap_point);
    }

    @Override
    protected void onPointsChanged() {
        double[] p = points.remove(0);
        MapExtent e = mapView.getMapComponent().getMapExtent();
        double w = (e.getMaxX() - e.getMinX()) / 2, h = (e.getMaxY() - e.getMinY()) / 2;
        mapView.getMapComponent().setMapExtent(new MapExtent(p[0] - w, p[1] - h, p[0] + w, p[1] + h), -1);
    }
}
