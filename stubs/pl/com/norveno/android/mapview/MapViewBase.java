// Stand-in for the maker's map library: runs map tools, screen/map coordinates.
package pl.com.norveno.android.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.mapview.tools.MapTool;

public abstract class MapViewBase extends FrameLayout {
    protected MapTool currentTool;

    public MapViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract MapComponent getMapComponent();

    public void executeCustomTool(MapTool tool) {
        currentTool = tool;
        tool.start(this);
    }

    public MapTool getCurrentTool() {
        return currentTool;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (currentTool == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            currentTool.onTap(event.getX(), event.getY());
        }
        return true;
    }

    private double unitsPerPixel(MapExtent e) {
        return Math.max((e.getMaxX() - e.getMinX()) / Math.max(1, getWidth()), (e.getMaxY() - e.getMinY()) / Math.max(1, getHeight()));
    }

    public double[] screenToMap(float x, float y) {
        MapExtent e = getMapComponent().getMapExtent();
        double u = unitsPerPixel(e);
        return new double[]{e.getCenterX() + (x - getWidth() / 2f) * u, e.getCenterY() - (y - getHeight() / 2f) * u};
    }

    public float[] mapToScreen(double x, double y) {
        MapExtent e = getMapComponent().getMapExtent();
        double u = unitsPerPixel(e);
        return new float[]{(float) (getWidth() / 2f + (x - e.getCenterX()) / u), (float) (getHeight() / 2f - (y - e.getCenterY()) / u)};
    }
}
