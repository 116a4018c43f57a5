// Stand-in for the maker's mLas library: toolbar items per section, listed by the app's registered factory.
package pl.com.norveno.android.libs.mlas.toolbar;

import android.content.Context;

import java.util.List;

public abstract class ToolbarItemListFactory {
    private static ToolbarItemListFactory instance;

    public static void registerInstance(ToolbarItemListFactory factory) {
        instance = factory;
    }

    public static ToolbarItemListFactory getInstance() {
        return instance;
    }

    /** onlineStatus 2 = entirely offline. */
    public abstract List<ToolbarItem> getContextToolbarItems(int onlineStatus, Context context);

    public abstract List<ToolbarItem> getMapToolbarItems(int onlineStatus, ToolbarViewSection viewSection, Context context);

    protected abstract List<ToolbarItem> getForestToolbarItems(int onlineStatus);
}
