/*
 * On a tap, this map tool converts the screen point to map coordinates and scans every subarea
 * polygon that has a joined forest record. It keeps the one whose bounding box holds the point
 * and, of several, the box with the smallest area. A match opens ForestInfoActivity for that
 * record's arodes_int_num, and no match shows a toast. start must run before onTap or
 * showScreenPositionInfo, since both read the stored mapView.
 */
package pl.com.norveno.android.libs.mlasextension.maptools;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.forestinfo.activities.ForestInfoActivity;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapViewBase;
import pl.com.norveno.android.mapview.tools.MapTool;

/** Opens the description of the subarea (wydz_pol) under a tapped point. */
public class MLasProForestInfoTool implements MapTool {
    private final boolean pointGiven;
    /**
     * Set by start; null until then.
     */
    private MapViewBase mapView;

    /** pointGiven: the caller asks about a point at once, so no hint is shown. */
    public MLasProForestInfoTool(boolean pointGiven) {
        this.pointGiven = pointGiven;
    }

    @Override
    public void start(MapViewBase mapView) {
        this.mapView = mapView;
        if (!pointGiven) {
            Toast.makeText(mapView.getContext(), R.string.forest_info_tool_hint, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onTap(float x, float y) {
        showScreenPositionInfo(x, y);
        return true;
    }

    public void showScreenPositionInfo(float x, float y) {
        // Returns x and y in the selected map CRS; each box below is converted into that same CRS
        // so the two compare directly.
        double[] p = mapView.screenToMap(x, y);
        AMLDatabase aml = AMLDatabase.getInstance();
        // The layer CRS is read once and passed as the source CRS for every box conversion in the
        // loop.
        int crs = aml.getLayerCrs("wydz_pol");
        // the subarea whose bounding box holds the point, of nested ones the smallest
        long found = -1;
        double foundArea = Double.MAX_VALUE;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(AMLDatabase.getDbPathDefault(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT PK_UID, arodes_int_num FROM wydz_pol JOIN f_arodes ON adress_forest = adr_les", null)) {
            while (c.moveToNext()) {
                MapExtent e = aml.getGeometryExtentWithMinExtent("wydz_pol", c.getLong(0), crs, AppProperties.getInstance().getSelectedMapCrs());
                // Box area in squared map units: a box from (0, 0) to (200, 100) gives 20000.
                double area = e == null ? 0 : (e.getMaxX() - e.getMinX()) * (e.getMaxY() - e.getMinY());
                // The bounds are inclusive, so a point on an edge counts. With the point inside
                // boxes of area 20000 and 5000, the 5000 box wins in either order, and strict
                // less-than keeps the first of two equal-area boxes.
                if (e != null && area < foundArea && p[0] >= e.getMinX() && p[0] <= e.getMaxX() && p[1] >= e.getMinY() && p[1] <= e.getMaxY()) {
                    // The record number is stored, not the polygon's PK_UID, because
                    // ForestInfoActivity is given the record number.
                    found = c.getLong(1);
                    foundArea = area;
                }
            }
        }
        Context context = mapView.getContext();
        // found stays -1 when no box held the point or the query returned no rows.
        if (found < 0) {
            Toast.makeText(context, R.string.message_search_subarea_item_not_found, Toast.LENGTH_LONG).show();
        } else {
            // The database path goes along with the id, so the activity reads the same file that
            // was searched.
            context.startActivity(new Intent(context, ForestInfoActivity.class)
                    .putExtra(ForestInfoActivity.KEY_DB_PATH, AMLDatabase.getDbPathDefault()).putExtra(ForestInfoActivity.KEY_AREA_ID, found));
        }
    }
}
