// Stand-in for the maker's mLas library: shows 1 km around the centre.
package pl.com.norveno.android.libs.mlas.toolbar;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.mapview.MapComponent;

public class ZoomToOneKmExtentToolbarItem extends ToolbarItem implements MapToolStarter {
    public ZoomToOneKmExtentToolbarItem() {
        super(R.drawable.ic_tool_zoom_1km, R.string.toolbar_item_zoom_1km);
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        MapExtent e = mapComponent.getMapExtent();
        mapComponent.setMapExtent(new MapExtent(e.getCenterX() - 500, e.getCenterY() - 500,
                e.getCenterX() + 500, e.getCenterY() + 500), -1);
    }
}
