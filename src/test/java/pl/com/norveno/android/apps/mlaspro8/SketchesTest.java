/*
 * Robolectric tests of the sketch list opened from the main activity. Setup writes two forest
 * units and two sketch rows, one with PDF bytes and a geometry and one with NULLs in both, then
 * builds the list activity from the intent the main activity started. The list's results, print
 * results and share pickers are all delivered to, or found in, the main activity. Other tests
 * cover the print-to-PDF flow and the sketch database's attach and detach.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.com.norveno.android.apps.mlaspro8.ForestListsTest.*;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import pl.com.norveno.android.apps.mlaspro8.activities.MLasProMainActivity;
import pl.com.norveno.android.libs.commons.dialogs.intentpickers.ShareIntentPicker;
import pl.com.norveno.android.libs.mlasextension.mapview.delegates.MLasProSketchesActivity;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.mapview.MapComponent;
import pl.com.taxusit.pdfprint.PrintMapActivity;

@RunWith(RobolectricTestRunner.class)
public class SketchesTest {
    /**
     * The four bytes stored as Jan's sketch blob. The extracted file must match them exactly.
     */
    static final byte[] PDF = {'%', 'P', 'D', 'F'};
    MLasProMainActivity main;
    Intent started;
    MLasProSketchesActivity list;
    ListView rows;

    @Before
    public void setUp() throws Exception {
        // FileProvider caches its roots in a static map, so the cache is cleared for each test's
        // fresh directories.
        TestSupport.clearFileProviderRoots();
        main = TestSupport.startMain();
        exec("data.", "INSERT INTO f_arodes VALUES (1, '0102030405a'), (2, '0607080910b')");
        exec("data.", "INSERT INTO g_forest_sketch VALUES (1, 1, 'Jan', '2020-01-02 10:00', ?, ?),"
                + " (2, 2, 'Ewa', '2021-03-04', NULL, NULL)", PDF, TestSupport.geometry(10, 10, 20, 20));
        started = open(main, R.string.sketches).intent;
        list = Robolectric.buildActivity(MLasProSketchesActivity.class, started).setup().get();
        rows = list.findViewById(R.id.sketches_list);
    }

    /**
     * Builds the row's view from the adapter and clicks its PDF button. It returns the file path
     * argument of the share picker, which appears in the main activity's fragment manager rather
     * than the list's.
     */
    String pdf(int row) {
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.sketches_item_pdf).performClick();
        TestSupport.idle();
        return main.getSupportFragmentManager().findFragmentByTag("intent_picker_dialog_fragment").requireArguments().getString("fileUriKey");
    }

    @Test
    public void listsSketchesAndFilterValues() {
        // Row 1 holds Jan's sketch, showing the full unit code on the first line and the author
        // and timestamp on the second.
        assertEquals("0102030405a\nJan, 2020-01-02 10:00",
                ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.sketches_item_text)).getText() + "");
        Spinner forestry = list.findViewById(R.id.sketches_forestry), author = list.findViewById(R.id.sketches_author);
        // The forestry value at position 2 is Ewa's unit code without its final letter. The date
        // range runs from the earliest to the latest date, with the time dropped.
        assertEquals("0607080910 Jan", forestry.getItemAtPosition(2) + " " + author.getItemAtPosition(2));
        assertEquals("2020-01-02 2021-03-04", ((TextView) list.findViewById(R.id.sketches_date_from)).getText() + " "
                + ((TextView) list.findViewById(R.id.sketches_date_to)).getText());
        // Choosing Jan as the author and pressing filter leaves only his sketch.
        author.setSelection(2);
        list.findViewById(R.id.sketches_filter).performClick();
        assertEquals(1, rows.getCount());
    }

    @Test
    public void chosenSketchShownOnMap() {
        rows.performItemClick(null, 1, 1);
        // The list's result is handed to the main activity by hand, using the intent that started
        // the list.
        shadowOf(main).receiveResult(started, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        TestSupport.idle();
        // The expected extent keeps the 10..20 box's centre at 15 and spans 100 units on each
        // axis.
        assertEquals("-35.0 -35.0 65.0 65.0", extent());
        assertEquals("g_forest_sketch", MapComponent.getInstance().getSelectionLayerManager().getSelectionInfo().tableName);
    }

    @Test
    public void sketchPdfOpensSharePicker() throws Exception {
        File file = new File(pdf(1));
        assertEquals(main.getExternalCacheDir(), file.getParentFile());
        assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));
        // Row 0 is Ewa's sketch, whose PDF is NULL, so extraction fails and a toast is shown.
        pdf(0);
        assertEquals(main.getString(R.string.sketch_extract_pdf_failed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs the print screen three times. The first two produce a PDF and the third is cancelled
     * with back. Afterwards exactly one view-mode share picker must exist for the last path
     * returned.
     */
    @Test
    public void printedMapOpensInOneViewPicker() throws Exception {
        String path = null;
        for (int i = 0; i < 3; i++) {
            TestSupport.findByText(main, main.getString(R.string.toolbar_item_print_map)).performClick();
            var started = shadowOf(main).getNextStartedActivityForResult();
            // Print is started for a result with request code 8880.
            assertEquals(8880, started.requestCode);
            PrintMapActivity print = Robolectric.buildActivity(PrintMapActivity.class, started.intent).setup().get();
            if (i < 2) {
                TestSupport.findByText(print, print.getString(R.string.map_print_pdf)).performClick();
                path = shadowOf(print).getResultIntent().getStringExtra("pdfPath");
            } else {
                print.getOnBackPressedDispatcher().onBackPressed();
            }
            shadowOf(main).receiveResult(started.intent, shadowOf(print).getResultCode(), shadowOf(print).getResultIntent());
            TestSupport.idle();
        }
        // The lambda below needs an effectively final copy of path.
        String shown = path;
        var pickers = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ShareIntentPicker
                && f.requireArguments().getBoolean("viewFile") && shown.equals(f.requireArguments().getString("fileUriKey"))).toList();
        assertEquals(1, pickers.size());
        // Clearing earlier starts makes the next started activity the one launched by the picker's
        // positive button.
        shadowOf(main).clearNextStartedActivities();
        ((AlertDialog) ((ShareIntentPicker) pickers.get(0)).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // The picker starts an intent that wraps, in EXTRA_INTENT, an ACTION_VIEW intent for
        // application/pdf.
        Intent view = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW + "application/pdf", view.getAction() + view.getType());
        String pdf = new String(main.getContentResolver().openInputStream(view.getData()).readAllBytes());
        MapExtent e = MapComponent.getInstance().getMapExtent();
        // The PDF is read back through the content resolver. It must contain the map extent
        // formatted with zero decimals in Locale.US, where %.0f rounds half up, so 499999.5 prints
        // as 500000.
        assertTrue(pdf.startsWith("%PDF") && pdf.contains(String.format(Locale.US, "EPSG:2180 X: %.0f - %.0f Y: %.0f", e.getMinX(), e.getMaxX(), e.getMinY())));
    }

    @Test
    public void attachesAndDetachesDb() throws Exception {
        var db = list.getSketchDb();
        // The second database file is created empty first, so that attach has a file to open.
        String other = db.getDbPath() + "2";
        SQLiteDatabase.openOrCreateDatabase(other, null).close();
        db.attachDb(other);
        // A second attach while one database is attached throws, and a detach with nothing
        // attached throws.
        assertThrows(dorvoza.Exception.class, () -> db.attachDb(other));
        db.detachDb();
        assertThrows(dorvoza.Exception.class, db::detachDb);
    }
}
