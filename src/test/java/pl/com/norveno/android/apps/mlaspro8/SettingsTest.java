/*
 * Robolectric tests of the settings screen that the main activity opens from its menu for a
 * result. Each test builds the main activity, takes the intent it started, and builds the settings
 * activity from that intent. Results are then fed back into the main activity through the same
 * intent. The properties tests first write rows into the vector data database and then poll the
 * list, because it fills in asynchronously. Feature flags and the notes factory are static, so
 * they are reset after every test.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.apps.mlaspro8.activities.*;
import pl.com.norveno.android.apps.mlaspro8.fragments.MLasProProjectPropertiesFragment;
import pl.com.norveno.android.mapview.selection.SelectionLayerManager;
import pl.com.norveno.android.settings.SettingsAdapterItem;
import pl.com.norveno.android.settings.SettingsNotesItemFactory;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The controller is kept so that a test can run the main activity through a pause and resume
     * cycle later.
     */
    private ActivityController<MLasProMainActivity> controller;
    private MLasProMainActivity main;
    private MLasProSettingsActivity s;
    /**
     * Holds the intent the main activity started for a result. It is used to build the settings
     * activity and to deliver that activity's result back.
     */
    private ShadowActivity.IntentForResult started;

    /**
     * Undoes static changes made by a test, namely the notes exchange feature state and the
     * registered notes item factory, so the next test does not inherit them.
     */
    @After
    public void reset() {
        TestSupport.resetFeatures();
        SettingsNotesItemFactory.registerInstance(null);
    }

    /**
     * The order matters: the main activity has to go idle before the menu click, and the started
     * intent is read before the settings activity is built from it. The list returned is the first
     * child of the settings content view.
     */
    private ListView openSettings() {
        controller = Robolectric.buildActivity(MLasProMainActivity.class).setup();
        main = controller.get();
        TestSupport.idle();
        shadowOf(main).clickMenuItem(R.id.map_menu_settings);
        started = shadowOf(main).getNextStartedActivityForResult();
        s = Robolectric.buildActivity(MLasProSettingsActivity.class, started.intent).setup().get();
        return list(s.findViewById(android.R.id.content));
    }

    /**
     * Assumes the first child is a ListView and throws ClassCastException otherwise.
     */
    private static ListView list(ViewGroup parent) {
        return (ListView) parent.getChildAt(0);
    }

    private static void click(ListView l, int position) {
        // Passes a null view and id 0. Only the position matters to the settings list.
        l.performItemClick(null, position, 0);
        // Runs posted main-looper work, so that any dialog or fragment the click opens exists
        // before the next assertion.
        TestSupport.idle();
    }

    private static ListView dialogList() {
        // The most recent dialog must be an AlertDialog that shows a list.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** The main screen's context and map toolbar texts. */
    private String bars() {
        // Every child of both toolbars is cast to TextView. Each text is followed by ';', so the
        // toolbar contents can be compared as a single string.
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.main_context_toolbar, R.id.main_map_toolbar}) {
            ViewGroup bar = main.findViewById(id);
            for (int i = 0; i < bar.getChildCount(); i++) {
                texts.append(((TextView) bar.getChildAt(i)).getText()).append(';');
            }
        }
        return texts.toString();
    }

    @Test
    public void offlineRowSwitchesTheMainToolbars() {
        ListView l = openSettings();
        // The offline toggle is the last row of the settings list.
        int row = l.getCount() - 1;
        String online = bars();
        click(l, row);
        assertEquals(s.getString(R.string.settings_offline_on), ((SettingsAdapterItem) l.getItemAtPosition(row)).description);
        // The toolbars are compared only after the main activity has gone through pause, stop,
        // restart and resume.
        controller.pause().stop().restart().resume();
        assertEquals("Widok 1 km;Wybierz obszar;Ca\u0142a mapa;", bars());
        click(l, row);
        assertEquals(s.getString(R.string.settings_offline_off), ((SettingsAdapterItem) l.getItemAtPosition(row)).description);
        controller.pause().stop().restart().resume();
        assertEquals(online, bars());
        // split drops the trailing empty piece after the last ';', so 19 is the number of toolbar
        // items in online mode.
        assertEquals(19, online.split(";").length);
    }

    @Test
    public void menuOpensSettingsItemsRunTheirActions() {
        // Turning notes exchange on before the settings open is what the five-row count below
        // relies on.
        TestSupport.startAppWithNotesExchange();
        ListView l = openSettings();
        // The menu starts settings for a result with request code 1 and FLAG_ACTIVITY_CLEAR_TOP,
        // and without a downloaded project URI.
        assertEquals(1, started.requestCode);
        assertNotEquals(0, started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertFalse(started.intent.hasExtra("DownloadedProjectUri"));
        assertEquals(5, l.getCount());
        click(l, 0);
        assertNotNull(s.getSupportFragmentManager().findFragmentByTag("DataManagementDialog"));
        click(l, 1);
        assertEquals(3, dialogList().getCount());
        click(l, 2);
        assertNotNull(s.getSupportFragmentManager().findFragmentByTag("NotesSettingsDialogFragment"));
        click(l, 3);
        assertEquals(UpdateActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importReturnsDataImportedAndClearsSelection() {
        // Row 0 opens the data management dialog, and its first list item starts an activity for a
        // result.
        click(openSettings(), 0);
        click(dialogList(), 0);
        // A result code of -1 is Activity.RESULT_OK. The returned data is the URI of the default
        // database file.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, -1,
                new Intent().setData(Uri.fromFile(new File(AMLDatabase.getDbPathDefault()))));
        assertEquals(-1, shadowOf(s).getResultCode());
        Intent result = shadowOf(s).getResultIntent();
        assertTrue(result.getBooleanExtra("DATA_IMPORTED", false));
        SelectionLayerManager sel = main.getMapComponent().getSelectionLayerManager();
        // A selection is placed first, so that it is visible whether delivering the settings
        // result to the main activity clears it.
        sel.setSelection("t", 1, "forest_info_search", null);
        shadowOf(main).receiveResult(started.intent, -1, result);
        assertTrue(sel.isSelectionEmpty());
    }

    // The properties list opened from the settings' data item (districts 00-56, 12-34).
    private List<String> scope(int count) throws Exception {
        SQLiteDatabase db = TestSupport.dataDb();
        db.execSQL("INSERT INTO f_arodes VALUES (1, '12-34-1-01-1-a'), (2, '12-34-1-01-2-b'), (3, '00-56-2-02-3-a')");
        db.execSQL("INSERT INTO f_object_measures VALUES (1, 10, 2020), (2, 11, 2020)");
        db.execSQL("INSERT INTO a_cost_entry VALUES (1, '2019'), (2, '2021'), (3, '2018')");
        db.execSQL("INSERT INTO d_odcinek(id_odcinka) VALUES (56999999999999), (3412000000000000)");
        db.close();
        click(openSettings(), 0);
        click(dialogList(), 1);
        Dialog d = ((DialogFragment) s.getSupportFragmentManager().findFragmentByTag(MLasProProjectPropertiesFragment.TAG)).getDialog();
        ListView l = list(d.findViewById(androidx.appcompat.R.id.custom));
        // Waits up to 300 rounds of 10 ms, about three seconds, and stops as soon as count items
        // are present. If fewer arrive in time, what has loaded is returned as it is.
        for (int i = 0; i < 300 && l.getCount() < count; i++) {
            Thread.sleep(10);
            TestSupport.idle();
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; i < l.getCount(); i++) {
            items.add(l.getItemAtPosition(i).toString());
        }
        return items;
    }

    @Test
    public void propertiesListTwelveItemsPerDistrict() throws Exception {
        StringBuilder marks = new StringBuilder();
        // 26 is two districts, each with one heading and twelve items. Each heading begins with
        // its district's first digit, and each item begins with ✔ or ✘.
        for (String item : scope(26)) {
            marks.append(item.charAt(0));
        }
        assertEquals("0✔✘✘✘✘✘✔✘✘✘✘✔1✔✘✔✘✘✘✔✘✘✘✘✘", marks.toString());
    }

    @Test
    public void rangeIsDashOneValueOrMinMax() throws Exception {
        List<String> l = scope(26);
        // Items 3 and 7 belong to district 00-56, and items 16 and 20 to 12-34. A district without
        // plans shows "-". The lone cost year 2018 shows as one value, and the two years 2019 and
        // 2021 show as "min - max".
        assertEquals(Arrays.asList("✘ Plany: -", "✔ Czynności: 2018", "✔ Plany: 2020", "✔ Czynności: 2019 - 2021"),
                Arrays.asList(l.get(3), l.get(7), l.get(16), l.get(20)));
    }

    @Test
    public void missingTableListsTheItemsBeforeIt() throws Exception {
        // Async tasks then run at once on the calling thread. Once g_forest_sketch is dropped, the
        // list stops after the 22 items that come before it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SQLiteDatabase db = TestSupport.dataDb();
        db.execSQL("DROP TABLE g_forest_sketch");
        db.close();
        assertEquals(22, scope(22).size());
    }

    @Test
    public void roadDataMatchesPaddedSectionCode() throws Exception {
        List<String> l = scope(26);
        // Items 12 and 25 are the last item of each district. Road data is found for the first
        // district but not for the second.
        assertEquals(Arrays.asList("✔ Dane drogowe", "✘ Dane drogowe"), Arrays.asList(l.get(12), l.get(25)));
    }
}
