// Stand-in for the maker's mLas library: an item whose map tool collects tapped points.
package pl.com.norveno.android.libs.mlas.toolbar;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import pl.com.norveno.android.mapview.MapComponent;
import pl.com.norveno.android.mapview.MapViewBase;
import pl.com.norveno.android.mapview.tools.MapTool;

abstract class PointsMapToolItem extends ToolbarItem implements MapToolStarter, MapTool {
    private final int hint;
    protected final List<double[]> points = new ArrayList<>();
    protected MapViewBase mapView;

    PointsMapToolItem(int icon, int title, int hint) {
        super(icon, title);
        this.hint = hint;
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        mapComponent.getMapView().executeCustomTool(this);
    }

    @Override
    public void start(MapViewBase mapView) {
        this.mapView = mapView;
        points.clear();
        Toast.makeText(mapView.getContext(), hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onTap(float x, float y) {
        points.add(mapView.screenToMap(x, y));
        onPointsChanged();
        return true;
    }

    /** After each tap; points holds the map coordinates so far. */
    protected abstract void onPointsChanged();

    protected void showMessage(int format, double value) {
        Toast.makeText(mapView.getContext(), mapView.getContext().getString(format, value), Toast.LENGTH_LONG).show();
    }
}
