// Stand-in for the maker's mLas library: a data category, its presence and range.
package pl.com.norveno.android.libs.mlas.fragments;

public class DataScopeItem {
    private final String text;

    public DataScopeItem(String name, boolean present) {
        this(name, present, null);
    }

    public DataScopeItem(String name, boolean present, String range) {
        text = (present ? "✔ " : "✘ ") + name + (range == null ? "" : ": " + range);
    }

    @Override
    public String toString() {
        return text;
    }
}
