// Stand-in for the maker's licence client: a licence error whose message may be shown to the user.
package pl.com.norveno.android.libs.applicenseclient.modules;

public class AppLicenseRegistrationSafeException extends RuntimeException {
    public AppLicenseRegistrationSafeException(String message) {
        super(message);
    }
}
