/*
 * Drives the forest toolbar items of the main activity that open the notes, recommendations and
 * storage lists for result. setUp enables notes exchange and starts main. It seeds subareas 'A'
 * and 'B' with geometries and a storage row at 'B', then a note at 'A' and a recommendation at
 * 'Z'. choose opens a list, picks row 0 and returns its result to main. The map then frames the
 * returned subarea, or a toast reports it missing.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;


import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import pl.com.notes.*;
import pl.com.norveno.android.apps.mlaspro8.activities.MLasProMainActivity;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapComponent;
import pl.com.storage.StorageList;

@RunWith(RobolectricTestRunner.class)
public class ForestListsTest {
    /**
     * Title resources of the three list items; the toolbar buttons are located by these texts.
     */
    static final int NOTES = R.string.toolbar_item_notes_list, RECS = R.string.toolbar_item_tasks_list, STORE = R.string.toolbar_item_storage_list;
    MLasProMainActivity main;

    static String extent() {
        var m = MapComponent.getInstance().getMapExtent();
        return m.getMinX() + " " + m.getMinY() + " " + m.getMaxX() + " " + m.getMaxY();
    }

    static void exec(String db, String sql, Object... args) {
        // The notes file sits beside the data database and differs only in its name prefix, so
        // 'data.' in the path is swapped for the wanted prefix such as 'notatki.'.
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(AppProperties.getInstance().getVectorDbPath().replace("data.", db), null, 0)) {
            d.execSQL(sql, args);
        }
    }

    @Before
    public void setUp() {
        TestSupport.startAppWithNotesExchange();
        main = TestSupport.startMain();
        exec("data.", "INSERT INTO wydz_pol VALUES (1, 'A', ?), (2, 'B', ?)", TestSupport.geometry(1000, 2000, 1500, 2300), TestSupport.geometry(10, 10, 20, 20));
        exec("data.", "INSERT INTO c_storage VALUES (1, 'B', 'S1')");
        NotesDatabase notes = new NotesDatabase(main);
        // Opening and closing once creates the notes file and its tables, which the raw insert
        // below writes into.
        notes.open();
        notes.close();
        exec("notatki.", "INSERT INTO notes(title, address_forest, recommendation) VALUES ('n', 'A', 0), ('r', 'Z', 1)");
    }

    @After
    public void tearDown() {
        TestSupport.resetFeatures();
    }

    static ShadowActivity.IntentForResult open(Activity a, int title) {
        TestSupport.findByText(a, a.getString(title)).performClick();
        TestSupport.idle();
        // The intent the click started for result, with its request code, or null when none was
        // started.
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Picks row 0, feeds the result to main; "rows code address". */
    String choose(int title, Class<? extends Activity> type) {
        var started = open(main, title);
        Activity list = Robolectric.buildActivity(type, started.intent).setup().get();
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        rows.performItemClick(null, 0, 0);
        var result = shadowOf(list);
        // Async tasks started while main handles the result run inline, so their effect on the map
        // is in place once idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(main).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
        TestSupport.idle();
        // For the notes list this gives "2 102 A": both seeded notes are listed, the result code
        // is 102, and row 0 carries address 'A'.
        return rows.getCount() + " " + result.getResultCode() + " " + result.getResultIntent().getStringExtra("address_forest");
    }

    static String order(Activity a) {
        ViewGroup bar = a.findViewById(R.id.main_forest_toolbar);
        String s = "";
        // An item missing from the bar yields -1 from indexOfChild, so it shows as -1 in the
        // string.
        for (int t : new int[]{STORE, NOTES, RECS, R.string.sketches}) s += bar.indexOfChild(TestSupport.findByText(a, a.getString(t))) + " ";
        return s;
    }

    @Test
    public void notesItemsOnlyWithNotesExchange() {
        // With notes exchange storage is at 3, notes and recommendations at 4 and 5, sketches at
        // 6; without it both notes items are gone and sketches moves up to 4.
        assertEquals("3 4 5 6 ", order(main));
        TestSupport.resetFeatures();
        assertEquals("3 -1 -1 4 ", order(TestSupport.startMain()));
    }

    @Test
    public void toolbarOpensListsForResult() {
        // Expected class suffix and request code, then the first character of the licence extra
        // for the two notes lists or the app type extra for storage.
        String[] lists = {"notes.AllNotes 102 {", "notes.RecommendationsActivity 102 {", "storage.StorageList 103 LITE"};
        for (int i = 0; i < 3; i++) {
            var r = open(main, new int[]{NOTES, RECS, STORE}[i]);
            Intent n = r.intent;
            assertEquals("pl.com." + lists[i], n.getComponent().getClassName() + " " + r.requestCode + " "
                    + (i < 2 ? n.getStringExtra("licence").charAt(0) : n.getStringExtra("key_app_type")));
            assertEquals(AppProperties.getInstance().getVectorDbPath(), n.getStringExtra("dbPath"));
        }
    }

    @Test
    public void chosenAddressMovesTheMap() {
        assertEquals("2 102 A", choose(NOTES, AllNotes.class));
        // Subarea 'A' was seeded with bounds 1000,2000 to 1500,2300, and the map extent matches
        // them exactly.
        assertEquals("1000.0 2000.0 1500.0 2300.0", extent());
        assertEquals("1 103 B", choose(STORE, StorageList.class));
        // Subarea 'B' spans only 10..20, yet the extent is -35..65: a square 100 units wide
        // centred on 15.
        assertEquals("-35.0 -35.0 65.0 65.0", extent());
        assertEquals("1 102 Z", choose(RECS, RecommendationsActivity.class));
        // 'Z' matches no subarea, so main shows the not-found toast instead of moving the map.
        assertEquals(main.getString(R.string.message_search_subarea_item_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startRegistersForPushes() {
        assertTrue(main.getSharedPreferences("push_registration", 0).getBoolean("topic_recommendations", false));
    }
}
