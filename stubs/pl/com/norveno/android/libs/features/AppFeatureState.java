// Stand-in for the maker's features library: a feature's state.
package pl.com.norveno.android.libs.features;

public enum AppFeatureState {
    ENABLED,
    DISABLED,
    UNAVAILABLE
}
