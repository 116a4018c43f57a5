// Stand-in for the maker's mLas library: area of the tapped polygon.
package pl.com.norveno.android.libs.mlas.toolbar;

import pl.com.norveno.android.libs.R;

public class MeasureAreaToolbarItem extends PointsMapToolItem {
    public MeasureAreaToolbarItem() {
        super(R.drawable.ic_tool_measure_area, R.string.toolbar_item_measure_area, R.string.map_tool_tap_points);
    }

    @Override
    protected void onPointsChanged() {
        double twiceArea = 0;
        for (int i = 0; i < points.size(); i++) {
            double[] a = points.get(i);
            double[] b = points.get((i + 1) % points.size());
            twiceArea += a[0] * b[1] - b[0] * a[1];
        }
        showMessage(R.string.map_tool_area, Math.abs(twiceArea) / 2);
    }
}
