// Stand-in for the maker's mLas library: two taps pick the extent to show.
package pl.com.norveno.android.libs.mlas.toolbar;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;

public class ExtentPickerToolbarItem extends PointsMapToolItem {
    public ExtentPickerToolbarItem() {
        super(R.drawable.ic_tool_extent_picker, R.string.toolbar_item_extent_picker, R.string.map_tool_tap_corners);
    }

    @Override
    protected void onPointsChanged() {
        if (points.size() == 2) {
            double[] a = points.get(0);
            double[] b = points.get(1);
            points.clear();
            mapView.getMapComponent().setMapExtent(new MapExtent(a[0], a[1], b[0], b[1]), -1);
        }
    }
}
