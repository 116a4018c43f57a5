// Stand-in for the maker's licence client: the registration states.
package pl.com.norveno.android.libs.applicenseclient.modules;

public enum AppRegistrationStatus {
    APP_WAS_REGISTERED, APP_NOT_REGISTERED, LICENSE_EXPIRED
}
