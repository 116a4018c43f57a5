/*
 * Tracks the selection id returned by ForestInfoSearchActivity, keeps it across instance-state
 * saves, and draws the matching subareas as the map selection. The owning activity forwards its
 * calls: onCreate restores the id, handleActivityResult takes a new one and draws it,
 * prepareSelectionData makes the selection table and redraws a kept id, onSaveInstanceState stores
 * it, and onDestroy deletes every other selection set. lastSelectionId is null while no result is
 * held, and updateForestSearchButtonSelection turns that null into the toolbar button's unselected
 * state.
 */
package pl.com.norveno.android.libs.mlasextension.maptools;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.libs.forestinfo.activities.ForestInfoActivity;
import pl.com.norveno.android.libs.forestinfo.activities.ForestInfoSearchActivity;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.libs.mlasextension.mapview.MapViewMLasPro;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapView;
import pl.com.norveno.android.mapview.selection.SelectionLayerManager;

/** Keeps the selection that ForestInfoSearchActivity stored in the data database and shows it on the map. */
public class SubareaInfoSearchResultHandler {
    /**
     * Bundle key for the kept id across recreation.
     */
    private static final String KEY = "subarea_search_last_selection_id";
    /**
     * Search type given to the selection layer, and the only type clearLastSearchSelection clears.
     */
    private static final String SEARCH_TYPE = "forest_info_search";
    private static final String SELECTION = ForestInfoSearchActivity.SELECTION_TABLE;

    private final MapView mapView;
    /**
     * Null means no search result is held; boxed so that null can be told apart from any id.
     */
    private Long lastSelectionId;

    public SubareaInfoSearchResultHandler(MapView mapView) {
        this.mapView = mapView;
    }

    public void onCreate(Bundle savedInstanceState) {
        // containsKey guards against reading getLong's 0 default when nothing was saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY)) {
            lastSelectionId = savedInstanceState.getLong(KEY);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Nothing is written while the id is null, so onCreate later leaves it null.
        if (lastSelectionId != null) {
            outState.putLong(KEY, lastSelectionId);
        }
    }

    /** Drops the stored selections but the last. */
    public void onDestroy() {
        try (SQLiteDatabase db = open()) {
            // The table is created first, so the delete does not fail on a database where it was
            // never made.
            ForestInfoSearchActivity.createSelectionTable(db);
            // Rows of every other selection go: with id 7 kept, rows with selection_id 3 and 5 are
            // deleted.
            db.delete(SELECTION, "selection_id <> ?", new String[]{String.valueOf(lastSelectionId)});
        }
    }

    public void handleActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(ForestInfoSearchActivity.KEY_SELECTION_ID)) {
            // hasExtra is checked first, so the -1 default is only a fallback.
            lastSelectionId = data.getLongExtra(ForestInfoSearchActivity.KEY_SELECTION_ID, -1);
            showSelection();
            // Redraws after showSelection, so the button turns selected once the id is set.
            updateForestSearchButtonSelection();
        }
    }

    public Long getLastSearchSelectionId() {
        return lastSelectionId;
    }

    public void clearLastSearchSelection() {
        lastSelectionId = null;
        SelectionLayerManager selection = mapView.getMapComponent().getSelectionLayerManager();
        // Only a selection of this search type is cleared, so a sketch selection set by
        // SketchMapTool stays on the map.
        if (!selection.isSelectionEmpty() && SEARCH_TYPE.equals(selection.getSelectionInfo().searchType)) {
            selection.clearSelection();
        }
        updateForestSearchButtonSelection();
    }

    /** Makes the selection table and shows a kept selection again. */
    public void prepareSelectionData() {
        // Opened only to make the table and closed at once; showSelection opens its own handle.
        try (SQLiteDatabase db = open()) {
            ForestInfoSearchActivity.createSelectionTable(db);
        }
        if (lastSelectionId != null) {
            showSelection();
        }
    }

    public void updateForestSearchButtonSelection() {
        ((MapViewMLasPro) mapView).setForestInfoSearchButtonSelection(lastSelectionId != null);
    }

    public void showLastSubareaSearchResults() {
        // lastSelectionId must be non-null here; longValue on null throws NullPointerException.
        mapView.getContext().startActivity(new Intent(mapView.getContext(), ForestInfoActivity.class)
                .putExtra(ForestInfoActivity.KEY_DB_PATH, AMLDatabase.getDbPathDefault())
                .putExtra(ForestInfoActivity.KEY_SELECTION_ID, lastSelectionId.longValue()));
    }

    /** Selects it on the map with the extent of its subareas' polygons. */
    private void showSelection() {
        AMLDatabase aml = AMLDatabase.getInstance();
        // Polygon boxes are converted from this layer CRS into the selected map CRS, the same
        // pairing MLasProForestInfoTool uses.
        int layerCrs = aml.getLayerCrs("wydz_pol");
        MapExtent extent = null;
        // The joins map the selection rows to their subarea polygons through arodes_int_num.
        try (SQLiteDatabase db = open(); Cursor c = db.rawQuery("SELECT PK_UID FROM wydz_pol JOIN f_arodes ON adress_forest = adr_les JOIN "
                + SELECTION + " USING (arodes_int_num) WHERE selection_id = ?", new String[]{String.valueOf(lastSelectionId)})) {
            while (c.moveToNext()) {
                MapExtent e = aml.getGeometryExtentWithMinExtent("wydz_pol", c.getLong(0), layerCrs, AppProperties.getInstance().getSelectedMapCrs());
                if (e != null) {
                    // Grows a union box: (0, 0)-(10, 10) and (5, -5)-(20, 8) give (0, -5)-(20,
                    // 10).
                    extent = extent == null ? e : new MapExtent(Math.min(extent.getMinX(), e.getMinX()), Math.min(extent.getMinY(), e.getMinY()),
                            Math.max(extent.getMaxX(), e.getMaxX()), Math.max(extent.getMaxY(), e.getMaxY()));
                }
            }
        }
        // extent is still null when no polygon matched or none had a box, and that null is passed
        // on as is.
        mapView.getMapComponent().getSelectionLayerManager().setSelection(SELECTION, lastSelectionId, SEARCH_TYPE, extent);
    }

    private static SQLiteDatabase open() {
        // Flag 0 is OPEN_READWRITE without OPEN_CREATE, so the database file must already exist.
        return SQLiteDatabase.openDatabase(AMLDatabase.getDbPathDefault(), null, 0);
    }
}
