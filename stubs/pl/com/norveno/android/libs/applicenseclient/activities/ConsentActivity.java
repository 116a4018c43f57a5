// Stand-in for the maker's licence client: asks whether the licence key may go into crash reports and
// stores the answer as pending registration (the main screen's start registers it).
package pl.com.norveno.android.libs.applicenseclient.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.commons.crashlytics.CrashlyticsSettings;

public class ConsentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.consent_question)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (d, w) -> decide(true))
                .setNegativeButton(R.string.no, (d, w) -> decide(false))
                .show();
    }

    private void decide(boolean allowed) {
        CrashlyticsSettings.setLicenseKeyInCrashReportAllowed(this, allowed);
        CrashlyticsSettings.setConsentRegistrationPending(this, true);
        finish();
    }
}
