// Stand-in for the maker's crash-report settings: consent in SharedPreferences, reporter plain.
package pl.com.norveno.android.libs.commons.crashlytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class CrashlyticsSettings {
    private static final String ALLOW = "allow_license_key_in_crash_report";
    private static final String PENDING = "consent_registration_pending";
    private static boolean collectionEnabled;
    private static String licenseCustomKey;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("crashlytics_settings", Context.MODE_PRIVATE);
    }

    public static void setFlavorCustomKey(String flavor) {
        Log.i("Crashlytics", "flavor=" + flavor);
    }

    public static void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public static boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public static void setLicenseCustomKey(String licenseKey) {
        licenseCustomKey = licenseKey;
    }

    public static String getLicenseCustomKey() {
        return licenseCustomKey;
    }

    public static boolean isAllowLicenseKeyInCrashReportSet(Context context) {
        return prefs(context).contains(ALLOW);
    }

    public static boolean isLicenseKeyInCrashReportAllowed(Context context) {
        return prefs(context).getBoolean(ALLOW, false);
    }

    public static void setLicenseKeyInCrashReportAllowed(Context context, boolean allowed) {
        prefs(context).edit().putBoolean(ALLOW, allowed).apply();
    }

    public static boolean isConsentRegistrationPending(Context context) {
        return prefs(context).getBoolean(PENDING, false);
    }

    public static void setConsentRegistrationPending(Context context, boolean pending) {
        prefs(context).edit().putBoolean(PENDING, pending).apply();
    }
}
