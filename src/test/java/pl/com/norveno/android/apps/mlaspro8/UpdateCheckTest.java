/*
 * Tests automatic update checks and the update screen against a local HTTP server. The server
 * serves the text in file, or returns 404 when file is null. The main activity's start-up decides
 * whether to start the update service, and the tests run that service's work synchronously through
 * reflection. After that they inspect the update dialogs, the saved preference flag, and the
 * storage permission request followed by the APK download.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import pl.com.norveno.android.apps.mlaspro8.activities.*;
import pl.com.norveno.android.apps.mlaspro8.dialog.UpdateProgressDialog;
import pl.com.norveno.android.libs.mlas.dialogs.ApplicationUpdateAvailableDialog;
import pl.com.norveno.android.libs.mlas.updates.*;
import pl.com.norveno.android.libs.properties.AppProperties;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 0);
    private final AppProperties props = AppProperties.getInstance();
    /**
     * Written by the test thread and read by the server's handler thread, which is why it is
     * volatile.
     */
    private volatile String file;
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Binds to a fixed port, so setup fails if something else already holds 8089.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/mlaspro/update.txt", ex -> {
            // A length of 0 makes HttpServer use chunked encoding, so the body can be written
            // without knowing its size in advance.
            ex.sendResponseHeaders(file == null ? 404 : 200, 0);
            ex.getResponseBody().write(file == null ? new byte[0] : file.getBytes());
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * onHandleIntent is not public, so it is called through reflection on a freshly created
     * service. Idling afterwards runs the UI work it posted, such as showing dialogs.
     */
    private void run(Intent i) throws Exception {
        Method m = AppUpdateService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(Robolectric.buildService(AppUpdateService.class, i).create().get(), i);
        TestSupport.idle();
    }

    /**
     * Returns the count boxed as Long, so assertions compare it with 1L or 0L.
     */
    private static Object dialogs(FragmentActivity a) {
        return a.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ApplicationUpdateAvailableDialog).count();
    }

    /**
     * Each call starts a new main activity and returns the service it started, or null when no
     * check was due.
     */
    private static Intent service() {
        return shadowOf(TestSupport.startMain()).getNextStartedService();
    }

    /** Presses the update dialog's download: storage permission 55 is asked; a refusal starts nothing, then it is granted. */
    private static void download(FragmentActivity a) {
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Showing the dialog needs a looper idle before the permission request appears.
        TestSupport.idle();
        assertEquals(55, shadowOf(a).getLastRequestedPermission().requestCode);
        // Earlier starts are cleared, so the null checks below see only what the refusal started.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).clearStartedServices();
        String[] p = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // -1 is PERMISSION_DENIED.
        a.onRequestPermissionsResult(55, p, new int[]{-1});
        assertNull(shadowOf(a).getNextStartedService());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
        // new int[1] holds 0, which is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(55, p, new int[1]);
    }

    @Test
    public void startChecksWhenDue() {
        // The first start is due. Its ApkVersion fields and the forceDownload extra are checked
        // together as one concatenated string.
        Intent i = service();
        ApkVersion v = i.getParcelableExtra(ApkVersion.TAG);
        assertEquals("498.4.2MLAS_PRO" + app.getString(R.string.url_to_update_file) + false,
                v.versionCode + v.version + v.code + v.url + i.getExtras().get("forceDownload"));
        // A second start right away is not due, because the check time was just stored. After that
        // timestamp is reset to 0, offline mode, auto_update_check turned off, and the lack of an
        // active network each prevent the start by themselves.
        assertNull(service());
        props.setLastTimeStampOfUpdateCheck(0);
        props.setOfflineMode(true);
        assertNull(service());
        props.setOfflineMode(false);
        prefs.edit().putBoolean("auto_update_check", false).commit();
        assertNull(service());
        prefs.edit().putBoolean("auto_update_check", true).commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(service());
    }

    @Test
    public void receiverShowsOneDialog() throws Exception {
        var a = TestSupport.startMain();
        Intent i = shadowOf(a).getNextStartedService();
        // versionCode 50 produces a dialog and sets the flag, and running the service twice still
        // leaves just one dialog. versionCode 49 clears the flag.
        file = "versionCode=50";
        run(i);
        run(i);
        assertEquals(1L, dialogs(a));
        assertTrue(prefs.getBoolean("new_version_available", false));
        file = "versionCode=49";
        run(i);
        assertFalse(prefs.getBoolean("new_version_available", true));
    }

    @Test
    public void downloadAsksPermissionThenForces() throws Exception {
        file = "versionCode=51\napkUrl=http://h/b";
        var a = TestSupport.startMain();
        run(shadowOf(a).getNextStartedService());
        download(a);
        // After permission is granted the service is started again, and running it opens apkUrl
        // and leaves no update dialog.
        run(shadowOf(a).getNextStartedService());
        assertEquals("http://h/b", shadowOf(a).getNextStartedActivity().getDataString());
        assertEquals(0L, dialogs(a));
    }

    @Test
    public void menuUpdateScreen() throws Exception {
        var a = TestSupport.startMain();
        shadowOf(a).clickMenuItem(R.id.map_menu_update);
        Intent u = shadowOf(a).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), u.getComponent().getClassName());
        int[] answers = {R.string.update_error, R.string.update_not_available};
        UpdateActivity s = null;
        // Each round builds a new update screen, which shows the progress dialog. Round 0 gets a
        // 404 and shows update_error, and round 1 gets versionCode 49 and shows
        // update_not_available. Round 2 gets versionCode 50, so k/2 gives 0, 0 and then one
        // dialog.
        for (int k = 0; k < 3; k++) {
            file = k == 0 ? null : "versionCode=" + (48 + k) + "\napkUrl=http://h/u";
            s = Robolectric.buildActivity(UpdateActivity.class, u).setup().get();
            assertNotNull(s.getSupportFragmentManager().findFragmentByTag(UpdateProgressDialog.TAG));
            run(shadowOf(s).getNextStartedService());
            assertEquals(k / 2L, dialogs(s));
            assertTrue(k == 2 || TestSupport.findByText(s, s.getString(answers[k])) != null);
        }
        // The download flow runs on the last screen, and its APK URL is then opened.
        download(s);
        assertEquals("http://h/u", shadowOf(s).getNextStartedActivity().getDataString());
    }
}
