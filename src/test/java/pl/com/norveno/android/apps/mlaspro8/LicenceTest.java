/*
 * Checks how main reacts to the licence record in the app_license_registration preferences. A
 * missing, expired or unchecked licence redirects to AppLicenseActivity, and a damaged status
 * shows a toast and sends the task back. A registered start enables crash collection and follows
 * GCM_PARAM to recommendations, then consent. The licence key reaches crash reports only when
 * consent is not pending and the key is allowed. The about screen links to registration and keeps
 * its crash-report switch in step with the stored setting.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import pl.com.norveno.android.apps.mlaspro8.activities.*;
import pl.com.norveno.android.libs.applicenseclient.activities.*;
import pl.com.norveno.android.libs.commons.crashlytics.CrashlyticsSettings;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.notes.RecommendationsActivity;

@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences main reads, so edits here take effect on its next start.
     */
    private final SharedPreferences lic = app.getSharedPreferences("app_license_registration", 0);

    /**
     * Asserts the intent targets class c and returns it, so a check and a capture fit on one line.
     */
    private static Intent is(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void freshStart() {
        CrashlyticsSettings.setCrashlyticsCollectionEnabled(true);
        Activity a = TestSupport.startMain();
        is(AppLicenseActivity.class, next(a));
        // A start without a licence turns crash collection off even though it was enabled just
        // before.
        assertFalse(CrashlyticsSettings.isCrashlyticsCollectionEnabled());
        assertNotNull(shadowOf(a).getNextStartedService());
    }

    @Test
    public void licenceNotPassed() {
        TestSupport.registerLicence("K");
        // An expiration_date of 1000 ms after the epoch is long past, so the licence counts as
        // expired.
        lic.edit().putLong("expiration_date", 1000).commit();
        is(AppLicenseActivity.class, next(TestSupport.startMain()));
        TestSupport.registerLicence("K");
        // No expiry but a last online check at 0; the first start's result is not checked, and the
        // second must redirect.
        lic.edit().remove("expiration_date").putLong("last_online_check", 0).commit();
        TestSupport.startMain();
        is(AppLicenseActivity.class, next(TestSupport.startMain()));
        lic.edit().putString("status", "?").commit();
        // Clearing started services and the update-check time first means the service checked
        // below must come from this start.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        AppProperties.getInstance().setLastTimeStampOfUpdateCheck(0);
        Activity a = TestSupport.startMain();
        // An unknown status value makes main toast licence_record_damaged and move its task to the
        // back.
        assertEquals(app.getString(R.string.licence_record_damaged), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(a).isTaskMovedToBack());
        assertNotNull(shadowOf(a).getNextStartedService());
    }

    @Test
    public void registeredStart() {
        CrashlyticsSettings.setLicenseCustomKey(null);
        TestSupport.registerLicence("K-1");
        // Expiry 400000000 ms ahead, about 4.6 days.
        lic.edit().putLong("expiration_date", System.currentTimeMillis() + 400000000).commit();
        Activity a = Robolectric.buildActivity(MLasProMainActivity.class,
                new Intent(app, MLasProMainActivity.class).putExtra("GCM_PARAM", "openRecommendations")).setup().get();
        assertTrue(CrashlyticsSettings.isCrashlyticsCollectionEnabled());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Recommendations is started before consent; both come from the one start with GCM_PARAM
        // openRecommendations.
        Intent r = is(RecommendationsActivity.class, next(a)), c = is(ConsentActivity.class, next(a));
        assertEquals(AppProperties.getInstance().getVectorDbPath(), r.getStringExtra("dbPath"));
        assertTrue(r.getStringExtra("licence").contains("K-1"));
        Robolectric.buildActivity(ConsentActivity.class, c).setup();
        // Declining consent in its dialog means the next start redirects nowhere.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertNull(next(TestSupport.startMain()));
        // The key stays unset until consent registration is no longer pending and the user allows
        // it; either condition alone is not enough.
        assertNull(CrashlyticsSettings.getLicenseCustomKey());
        CrashlyticsSettings.setConsentRegistrationPending(app, false);
        TestSupport.startMain();
        assertNull(CrashlyticsSettings.getLicenseCustomKey());
        CrashlyticsSettings.setLicenseKeyInCrashReportAllowed(app, true);
        TestSupport.startMain();
        assertEquals("K-1", CrashlyticsSettings.getLicenseCustomKey());
    }

    @Test
    public void aboutFromMenu() {
        Activity a = TestSupport.startMain();
        shadowOf(a).clickMenuItem(R.id.map_menu_about);
        var c = Robolectric.buildActivity(MLasProAboutActivity.class,
                is(MLasProAboutActivity.class, next(a))).setup();
        var s = c.get();
        s.findViewById(R.id.app_about_app_license_registration_status).performClick();
        is(AppLicenseActivity.class, next(s));
        Switch sw = s.findViewById(R.id.allow_license_key_in_crash_report_switch);
        sw.setChecked(true);
        assertTrue(CrashlyticsSettings.isLicenseKeyInCrashReportAllowed(s));
        // The switch is disabled right after the change and enabled again once the looper has
        // drained.
        assertFalse(sw.isEnabled());
        TestSupport.idle();
        assertTrue(sw.isEnabled());
        c.pause();
        sw.setChecked(false);
        // A change made while paused is overwritten on resume by the stored setting, which is
        // still true.
        c.resume();
        assertTrue(sw.isChecked());
    }
}
