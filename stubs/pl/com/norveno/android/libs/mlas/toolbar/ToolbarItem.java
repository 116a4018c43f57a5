// Stand-in for the maker's mLas library: a toolbar item's icon and title.
package pl.com.norveno.android.libs.mlas.toolbar;

public class ToolbarItem {
    private final int icon;
    private final int title;

    public ToolbarItem(int iconResId, int titleResId) {
        icon = iconResId;
        title = titleResId;
    }

    public int getIcon() {
        return icon;
    }

    public int getTitle() {
        return title;
    }
}
