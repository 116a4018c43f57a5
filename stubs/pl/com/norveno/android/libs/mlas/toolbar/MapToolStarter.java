// Stand-in for the maker's mLas library: a toolbar item that starts a map tool.
package pl.com.norveno.android.libs.mlas.toolbar;

import pl.com.norveno.android.mapview.MapComponent;

public interface MapToolStarter {
    void startMapTool(MapComponent mapComponent);
}
