package pl.com.norveno.android.apps.mlaspro8.viewmodels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import pl.com.norveno.android.libs.applicenseclient.ConsentHelper;
import pl.com.norveno.android.libs.commons.crashlytics.CrashlyticsSettings;

/** The licence-key consent for crash reports; the switch is disabled while its registration runs. */
public class AppAboutViewModel extends ViewModel {
    private final MutableLiveData<Boolean> consentSwitchEnabled = new MutableLiveData<>(true);

    public LiveData<Boolean> isLicenseKeyConsentSwitchEnabled() {
        return consentSwitchEnabled;
    }

    public void changeLicenseKeyConsent(Context context, boolean allowed) {
        consentSwitchEnabled.setValue(false);
        CrashlyticsSettings.setLicenseKeyInCrashReportAllowed(context, allowed);
        CrashlyticsSettings.setConsentRegistrationPending(context, true);
        ConsentHelper.registerConsent(context, allowed, (success, licenseValid) -> consentSwitchEnabled.setValue(true));
    }
}
