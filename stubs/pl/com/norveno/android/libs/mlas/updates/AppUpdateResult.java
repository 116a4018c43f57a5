// Stand-in for the maker's update client: the answers of AppUpdateService.
package pl.com.norveno.android.libs.mlas.updates;

public enum AppUpdateResult {
    UPDATE_AVAILABLE, UPDATE_NOT_AVAILABLE, ERROR
}
