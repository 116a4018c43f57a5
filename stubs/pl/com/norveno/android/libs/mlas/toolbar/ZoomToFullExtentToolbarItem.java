// Stand-in for the maker's mLas library: shows the whole map.
package pl.com.norveno.android.libs.mlas.toolbar;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.mapview.MapComponent;

public class ZoomToFullExtentToolbarItem extends ToolbarItem implements MapToolStarter {
    public ZoomToFullExtentToolbarItem() {
        super(R.drawable.ic_tool_zoom_full, R.string.toolbar_item_zoom_full);
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        mapComponent.setMapExtent(MapComponent.FULL_EXTENT, -1);
    }
}
