// Stand-in for the maker's mLas library: the layer measurement tool (area of tapped vertices).
package pl.com.norveno.android.libs.mlas.dialogs.commands;

import android.content.Context;
import android.widget.Toast;

import java.util.*;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.commons.commands.Command;
import pl.com.norveno.android.mapview.*;
import pl.com.norveno.android.mapview.tools.MapTool;

public class StartLayerMeasurementCommand implements Command, MapTool {
    public static final String[] AREA_UNITS = {"m²", "a", "ha"};
    private static final String AREA_UNIT = "measurement_area_unit";

    protected final MapComponent mapComponent;
    private final List<double[]> points = new ArrayList<>();

    public StartLayerMeasurementCommand(MapComponent mapComponent) {
        this.mapComponent = mapComponent;
    }

    public static int getAreaUnit(Context context) {
        return context.getSharedPreferences(AREA_UNIT, 0).getInt(AREA_UNIT, 2);
    }

    public static void setAreaUnit(Context context, int unit) {
        context.getSharedPreferences(AREA_UNIT, 0).edit().putInt(AREA_UNIT, unit).apply();
    }

    @Override
    public void executeCommand() {
        mapComponent.getMapView().executeCustomTool(this);
    }

    @Override
    public void start(MapViewBase mapView) {
        points.clear();
    }

    @Override
    public boolean onTap(float x, float y) {
        points.add(mapComponent.getMapView().screenToMap(x, y));
        double area = 0;
        for (int i = 0; i < points.size(); i++) {
            double[] a = points.get(i);
            double[] b = points.get((i + 1) % points.size());
            area += a[0] * b[1] - b[0] * a[1];
        }
        Context context = mapComponent.getAppContext();
        int unit = getAreaUnit(context);
        Toast.makeText(context, context.getString(R.string.layer_measurement_result, points.size(),
                Math.abs(area) / 2 / new double[]{1, 100, 10000}[unit], AREA_UNITS[unit]), Toast.LENGTH_LONG).show();
        return true;
    }
}
