// Stand-in for the maker's commons library: a release (code, name, flavor, build type).
package pl.com.norveno.android.libs.commons.android;

public class AppReleaseVersion {
    public final String code;
    public final String name;
    public final String flavor;
    public final String buildType;

    public AppReleaseVersion(String code, String name, String flavor, String buildType) {
        this.code = code;
        this.name = name;
        this.flavor = flavor;
        this.buildType = buildType;
    }
}
