// Stand-in for the maker's mLas library: the about screen with the licence status.
package pl.com.norveno.android.libs.mlas.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicenseRegistrationModule;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicenseRegistrationSafeException;
import pl.com.norveno.android.libs.applicenseclient.modules.AppRegistrationStatus;

public class AppAboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_about);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView status = findViewById(R.id.app_about_app_license_registration_status);
        AppLicenseRegistrationModule module = AppLicenseRegistrationModule.getInstance();
        try {
            AppRegistrationStatus state = module.refreshAppRegistrationStatus();
            status.setText(state == AppRegistrationStatus.APP_WAS_REGISTERED ? getString(R.string.licence_status_registered, module.getAppLicenseKey())
                    : getString(state == AppRegistrationStatus.LICENSE_EXPIRED ? R.string.licence_status_expired : R.string.licence_status_not_registered));
        } catch (AppLicenseRegistrationSafeException e) {
            status.setText(e.getMessage());
        }
    }
}
