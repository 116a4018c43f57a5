// Stand-in for the maker's commons library: an icon list entry.
package pl.com.norveno.android.libs.commons.adapter;

public class ActionItem {
    final int icon;
    public int titleResource;
    String title;
    boolean state = true;

    public ActionItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public ActionItem(int icon, int titleResource) {
        this.icon = icon;
        this.titleResource = titleResource;
    }

    public boolean getState() {
        return state;
    }

    @Override
    public String toString() {
        return title;
    }
}
