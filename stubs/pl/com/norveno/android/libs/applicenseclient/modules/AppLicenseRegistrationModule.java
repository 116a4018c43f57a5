// Stand-in for the maker's licence client. Registration: SharedPreferences "app_license_registration"
// ("status", "license_key", "expiration_date", "last_online_check"), written only by a server's
// acceptance; the licence server here is a stand-in that refuses everything, so the app never writes one.
package pl.com.norveno.android.libs.applicenseclient.modules;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import pl.com.norveno.android.libs.R;

public class AppLicenseRegistrationModule {
    private static final long DAY = 86400000L;
    private static AppLicenseRegistrationModule instance;
    private final Context context;
    private final SharedPreferences prefs;

    private AppLicenseRegistrationModule(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("app_license_registration", Context.MODE_PRIVATE);
    }

    public static void registerInstance(Context context) {
        instance = new AppLicenseRegistrationModule(context.getApplicationContext());
    }

    public static AppLicenseRegistrationModule getInstance() {
        return instance;
    }

    public AppRegistrationStatus getRegistrationStatus() {
        try {
            return AppRegistrationStatus.valueOf(prefs.getString("status", "APP_NOT_REGISTERED"));
        } catch (IllegalArgumentException e) {
            throw new AppLicenseRegistrationSafeException(context.getString(R.string.licence_record_damaged));
        }
    }

    public Date getAppLicenseExpirationDate() {
        long time = prefs.getLong("expiration_date", 0);
        return time == 0 ? null : new Date(time);
    }

    public AppRegistrationStatus refreshAppRegistrationStatus() {
        AppRegistrationStatus status = getRegistrationStatus();
        Date expiration = getAppLicenseExpirationDate();
        if (status == AppRegistrationStatus.APP_WAS_REGISTERED && expiration != null && expiration.before(new Date())) {
            status = AppRegistrationStatus.LICENSE_EXPIRED;
            prefs.edit().putString("status", status.name()).apply();
        }
        return status;
    }

    public boolean shouldCheckOnline() {
        return System.currentTimeMillis() - prefs.getLong("last_online_check", 0) >= 7 * DAY;
    }

    /** The licence server stand-in refuses every check, which withdraws the registration. */
    void checkOnline() {
        prefs.edit().putLong("last_online_check", System.currentTimeMillis())
                .putString("status", AppRegistrationStatus.APP_NOT_REGISTERED.name()).apply();
    }

    public String getAppLicenseKey() {
        return prefs.getString("license_key", null);
    }

    public boolean isSubscriptionCloseToExpire() {
        Date expiration = getAppLicenseExpirationDate();
        long left = expiration == null ? -1 : expiration.getTime() - System.currentTimeMillis();
        return left > 0 && left < 14 * DAY;
    }

    public Dialog prepareSubscriptionExpirationDialog(Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.licence_subscription_expires,
                        DateFormat.getDateInstance().format(getAppLicenseExpirationDate())))
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    public JSONObject prepareAppLicenseRegisterRequest() throws JSONException, IOException {
        return new JSONObject()
                .put("app_code", context.getString(R.string.applicenseclient_app_code))
                .put("app_version", context.getString(R.string.applicenseclient_app_version))
                .put("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .put("license_key", getAppLicenseKey());
    }
}
