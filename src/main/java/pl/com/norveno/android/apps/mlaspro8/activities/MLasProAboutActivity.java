/*
 * Extends the inherited about screen with two controls. Tapping the license registration status
 * opens the license screen through StartAppLicenseActivityCommand. A switch records whether the
 * license key may be sent with crash reports. The switch's enabled state follows a LiveData from
 * AppAboutViewModel, and its checked state is reloaded from CrashlyticsSettings on each resume.
 * User changes go to the view model only between onResume and onPause.
 */
package pl.com.norveno.android.apps.mlaspro8.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.lifecycle.ViewModelProvider;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.apps.mlaspro8.activities.commands.StartAppLicenseActivityCommand;
import pl.com.norveno.android.apps.mlaspro8.viewmodels.AppAboutViewModel;
import pl.com.norveno.android.libs.commons.crashlytics.CrashlyticsSettings;
import pl.com.norveno.android.libs.mlas.activities.AppAboutActivity;

/**
 * Wyświetla okno z informacją o programie i zaaplikowanej licencji
 * Rozwija AppAboutActivity umożliwiając wyłączenie klucza licencji w przypadku
 * raportowania błędów (onCreate, onPause, onResume).
 */

public class MLasProAboutActivity extends AppAboutActivity {
    private Switch allowLicenseKeyInCrashReportSwitch;
    private AppAboutViewModel appAboutViewModel;
    private View showLicenseInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLicenseInfo = findViewById(R.id.app_about_app_license_registration_status);
        showLicenseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppLicenseActivity();
            }
        });

        allowLicenseKeyInCrashReportSwitch = findViewById(R.id.allow_license_key_in_crash_report_switch);
        appAboutViewModel = new ViewModelProvider(this).get(AppAboutViewModel.class);
        appAboutViewModel.isLicenseKeyConsentSwitchEnabled().observe(this, isEnabled -> {
            // A null LiveData value leaves the switch's enabled state unchanged.
            if (isEnabled == null) return;
            allowLicenseKeyInCrashReportSwitch.setEnabled(isEnabled);
        });
    }

    private void showAppLicenseActivity() {
        new StartAppLicenseActivityCommand(this).executeCommand();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is applied before the listener is attached, so this programmatic
        // setChecked never calls changeLicenseKeyConsent.
        allowLicenseKeyInCrashReportSwitch
                .setChecked(CrashlyticsSettings.isLicenseKeyInCrashReportAllowed(this));
        allowLicenseKeyInCrashReportSwitch
                .setOnCheckedChangeListener((buttonView, isChecked)
                        -> appAboutViewModel.changeLicenseKeyConsent(this, isChecked)
                );
    }

    @Override
    protected void onPause() {
        // Removing the listener here pairs with attaching it in onResume, so no switch change
        // reaches the view model while the screen is paused.
        allowLicenseKeyInCrashReportSwitch.setOnCheckedChangeListener(null);
        super.onPause();
    }
}
