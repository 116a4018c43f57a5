// Stand-in for the maker's licence client: the periodic online verification of a registered licence.
package pl.com.norveno.android.libs.applicenseclient.modules;

public class AppLicensePeriodicCheck {
    public static void checkIt() {
        AppLicenseRegistrationModule.getInstance().checkOnline();
    }
}
