// Stand-in for the maker's commons library: the app's registered release.
package pl.com.norveno.android.libs.commons.android;

public final class AppRelease {
    private static AppReleaseVersion version;

    public static void registerVersion(AppReleaseVersion releaseVersion) {
        version = releaseVersion;
    }

    public static AppReleaseVersion getVersion() {
        return version;
    }
}
