/*
 * Exercises the forest tools of the main activity. It covers toolbar contents online and offline,
 * forest info from a map touch and address search. It also covers forest search through
 * ForestInfoSearchActivity, the options on an active selection, and the coordinates, layer
 * measurement and startup help features. Most tests call start first, which seeds subareas in the
 * data database and starts main with async tasks run inline. Helpers press views by their text and
 * touch map points through screen conversion. They read the outcome back from
 * SelectionLayerManager, the latest dialog or the next started intent.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.com.norveno.android.apps.mlaspro8.TestSupport.*;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import java.io.*;


import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import pl.com.norveno.android.apps.mlaspro8.activities.MLasProMainActivity;
import pl.com.norveno.android.libs.commons.adapter.ActionItem;
import pl.com.norveno.android.libs.commons.content.res.ResourcesHelper;
import pl.com.norveno.android.libs.forestinfo.activities.*;
import pl.com.norveno.android.libs.mlasextension.dialogs.commands.StartExtLayerMeasurementCommand;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapComponent;
import pl.com.norveno.android.mapview.selection.SelectionLayerManager;

@RunWith(RobolectricTestRunner.class)
public class ForestToolsTest {
    private MLasProMainActivity m;

    @After
    public void tearDown() {
        resetFeatures();
    }

    private static byte[] geom(double min) {
        // Square 1000 units wide starting at min on both axes; geom(510000) covers 510000..511000,
        // where the touch at 510600 lands.
        return TestSupport.geometry(min, min, min + 1000, min + 1000);
    }

    /** Subareas 7 ('A') and 8 ('B') on the map; ac_lok refers to 7. */
    private void start() {
        try (var db = dataDb()) {
            db.execSQL("INSERT INTO f_arodes VALUES (7, 'A'), (8, 'B')");
            // 'A' lies at 510000..511000 and 'B' at 200000..201000, far apart so a touch hits only
            // one.
            db.execSQL("INSERT INTO wydz_pol VALUES (1, 'A', ?), (2, 'B', ?)", new Object[]{geom(510000), geom(2e5)});
            db.execSQL("INSERT INTO ac_lok VALUES (7, 2020)");
        }
        m = startMain();
        // Only tasks started after this call run inline; startup work done inside startMain still
        // used the default executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void tap(int title) {
        findByText(m, m.getString(title)).performClick();
        idle();
    }

    private String bars() {
        String s = "";
        for (int id : new int[]{R.id.main_context_toolbar, R.id.main_map_toolbar, R.id.main_forest_toolbar}) {
            s += ((ViewGroup) m.findViewById(id)).getChildCount() + " ";
        }
        // Child counts of the context, map and forest toolbars, then the text of forest toolbar
        // child 1: the address search item, or the remove-selection item once a selection exists.
        return s + ((TextView) ((ViewGroup) m.findViewById(R.id.main_forest_toolbar)).getChildAt(1)).getText();
    }

    private static Object help(MLasProMainActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("StartupHelpDialog");
    }

    private static SelectionLayerManager sel() {
        return MapComponent.getInstance().getSelectionLayerManager();
    }

    private static ListView list() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Descriptors of this process open on the data database. */
    private static long openFiles() throws IOException {
        // Both sides are canonical so that each /proc/self/fd symlink resolves to the file it
        // points at before comparing.
        String db = new File(AppProperties.getInstance().getVectorDbPath()).getCanonicalPath();
        long n = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            if (db.equals(fd.getCanonicalPath())) n++;
        }
        return n;
    }

    private static void click(ListView list, int row) {
        list.performItemClick(null, row, row);
        idle();
    }

    private double[] touch(double x, double y) {
        // The map point is turned into screen pixels for the touch, and the return converts those
        // pixels back, giving the point the tool received after float rounding.
        float[] p = m.getMapView().mapToScreen(x, y);
        m.getMapView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0], p[1], 0));
        idle();
        return m.getMapView().screenToMap(p[0], p[1]);
    }

    private void address() {
        tap(R.string.address_forest_search_title);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.getCurrentFocus()).setText("B");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private Intent search(int row) {
        m.findViewById(R.id.map_view_forest_info_searchButton).performClick();
        idle();
        click(list(), row);
        Intent in = shadowOf(m).getNextStartedActivityForResult().intent;
        ForestInfoSearchActivity s = Robolectric.buildActivity(ForestInfoSearchActivity.class, in).setup().get();
        ((EditText) ((ViewGroup) ((ViewGroup) s.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).setText("A");
        findByText(s, s.getString(R.string.forest_search_button)).performClick();
        // The search activity's result is handed back to main as if that activity had finished.
        shadowOf(m).receiveResult(in, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle();
        return in;
    }

    private void assertNoSelection() {
        // No last search id and an empty selection layer together mean the selection was cleared.
        assertEquals("null true", m.getSubareaSearchResultHandler().getLastSearchSelectionId() + " " + sel().isSelectionEmpty());
    }

    @Test
    public void toolbarLists() {
        start();
        // Online: 8 context, 11 map and 5 forest items; offline with notes exchange the counts
        // become 1, 2 and 7.
        assertEquals("8 11 5 " + m.getString(R.string.address_forest_search_title), bars());
        AppProperties.getInstance().setOfflineMode(true);
        startAppWithNotesExchange();
        m = startMain();
        assertEquals("1 2 7 " + m.getString(R.string.address_forest_search_title), bars());
    }

    @Test
    public void forestInfo() {
        start();
        tap(R.string.forest_info_title);
        touch(510600, 510600);
        Intent i = shadowOf(m).getNextStartedActivity();
        // The touch lands inside 'A', so forest info opens for area id 7, the f_arodes id of 'A'.
        assertEquals(ForestInfoActivity.class.getName() + 7, i.getComponent().getClassName() + i.getLongExtra(ForestInfoActivity.KEY_AREA_ID, 0));
    }

    @Test
    public void addressSearch() {
        start();
        address();
        assertEquals("address_forest_search_form_dialog 2", sel().getSelectionInfo().searchType + " " + sel().getSelectionInfo().selectionId);
        assertEquals("8 11 5 " + m.getString(R.string.subarea_info_search_option_remove_selection), bars());
    }

    @Test
    public void forestSearch() throws IOException {
        start();
        tap(R.string.subarea_info_search_toolbar_title);
        ListView types = list();
        for (int i = 0; i < 10; i++) {
            ActionItem a = (ActionItem) types.getItemAtPosition(i);
            assertEquals(ResourcesHelper.getStringForEnum(m, ForestInfoSearchActivity.SearchType.values()[i]), a.toString());
            // Only types 0 and 8 are enabled while the data database still holds g_forest_sketch.
            assertEquals(i == 0 || i == 8, a.getState());
        }
        click(types, 1);
        assertEquals(m.getString(R.string.option_unavailable), ShadowToast.getTextOfLatestToast());
        // Item 1 turns on after g_forest_sketch is dropped; the descriptor count taken before must
        // equal the one after, so rebuilding the list leaves no extra handle open on the data
        // file.
        long open = openFiles();
        try (var db = dataDb()) {
            db.execSQL("DROP TABLE g_forest_sketch");
        }
        tap(R.string.subarea_info_search_toolbar_title);
        assertTrue(((ActionItem) list().getItemAtPosition(1)).getState());
        assertEquals(open, openFiles());
        // The intent for type 8 carries SEARCH_SZAC, result mode NEW and no previous selection id.
        Intent in = search(8);
        assertEquals("SEARCH_SZAC NEW false", in.getStringExtra("forest_info_search_type") + " "
                + in.getStringExtra("forest_info_search_result") + " " + in.hasExtra("key_last_selection_id"));
        // Selection id 1 is the wydz_pol row of 'A', whose extent starts at 510000, and the search
        // button is shown selected.
        assertEquals("1 forest_info_search 510000.0 true", m.getSubareaSearchResultHandler().getLastSearchSelectionId() + " "
                + sel().getSelectionInfo().searchType + " " + sel().getSelectionExtent().getMinX() + " " + m.findViewById(R.id.map_view_forest_info_searchButton).isSelected());
    }

    @Test
    public void searchOptions() {
        start();
        search(0);
        tap(R.string.subarea_info_search_toolbar_title);
        ListView options = list();
        click(options, 0);
        // Option 0 opens forest info for the current selection, id 1.
        assertEquals(1, shadowOf(m).getNextStartedActivity().getLongExtra(ForestInfoActivity.KEY_SELECTION_ID, 0));
        click(options, 1);
        // Option 1 makes the map extent the very object held as the selection extent.
        assertSame(sel().getSelectionExtent(), MapComponent.getInstance().getMapExtent());
        // Options 3 to 6 each open a type list; picking row 0 starts a search whose result mode is
        // SearchResult value k - 3 and which carries the previous selection id 1.
        for (int k = 3; k < 7; k++) {
            click(options, k);
            click(list(), 0);
            Intent in = shadowOf(m).getNextStartedActivityForResult().intent;
            assertEquals(ForestInfoSearchActivity.SearchResult.values()[k - 3] + " 1", in.getStringExtra("forest_info_search_result")
                    + " " + in.getLongExtra("key_last_selection_id", 0));
        }
        // Option 2 clears the selection; it runs last so the loop above still had a selection to
        // extend.
        click(options, 2);
        assertNoSelection();
    }

    @Test
    public void removeSelection() {
        start();
        search(0);
        // An address search replaces the search selection, and the remove item then clears both.
        address();
        tap(R.string.subarea_info_search_option_remove_selection);
        assertNoSelection();
        search(0);
        shadowOf(m).clickMenuItem(R.id.map_menu_settings);
        // A settings result with DATA_IMPORTED also drops the current selection.
        shadowOf(m).receiveResult(shadowOf(m).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent().putExtra("DATA_IMPORTED", true));
        assertNoSelection();
    }

    @Test
    public void coordinatesTool() {
        start();
        tap(R.string.toolbar_item_coordinates);
        double[] xy = touch(510600, 510600);
        // The toast carries the map point the touch resolved to and 2180.
        assertEquals(m.getString(R.string.coordinates_tool_point, xy[0], xy[1], 2180), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void layerMeasurement() {
        start();
        tap(R.string.layerMeasurementTool_tool_title);
        assertTrue(m.getMapView().getCurrentTool() instanceof StartExtLayerMeasurementCommand);
    }

    @Test
    public void startupHelpAndMenu() {
        m = startMain();
        // With no data loaded the help dialog appears and the bug report menu item stays hidden.
        assertNotNull(help(m));
        assertFalse(((androidx.appcompat.widget.Toolbar) m.findViewById(R.id.action_bar)).getMenu().findItem(R.id.map_menu_bug_report).isVisible());
        AppProperties.getInstance().setstartupNoDataDoNotShowHelpDialog(true);
        assertNull(help(startMain()));
        AppProperties.getInstance().setstartupNoDataDoNotShowHelpDialog(false);
        // After the flag is reset, start seeds subareas before main starts, and help stays hidden
        // again.
        start();
        assertNull(help(m));
    }
}
