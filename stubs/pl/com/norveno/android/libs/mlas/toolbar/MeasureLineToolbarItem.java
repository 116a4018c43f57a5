// Stand-in for the maker's mLas library: length of the tapped line.
package pl.com.norveno.android.libs.mlas.toolbar;

import pl.com.norveno.android.libs.R;

public class MeasureLineToolbarItem extends PointsMapToolItem {
    public MeasureLineToolbarItem() {
        super(R.drawable.ic_tool_measure_line, R.string.toolbar_item_measure_line, R.string.map_tool_tap_points);
    }

    @Override
    protected void onPointsChanged() {
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += Math.hypot(points.get(i)[0] - points.get(i - 1)[0], points.get(i)[1] - points.get(i - 1)[1]);
        }
        showMessage(R.string.map_tool_length, length);
    }
}
