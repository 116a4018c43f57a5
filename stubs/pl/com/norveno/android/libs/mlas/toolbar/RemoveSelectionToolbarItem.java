// Stand-in for the maker's mLas library: asks to drop the selection.
package pl.com.norveno.android.libs.mlas.toolbar;

import android.content.Intent;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.mapview.MapComponent;

public class RemoveSelectionToolbarItem extends ToolbarItem implements MapToolStarter {
    public RemoveSelectionToolbarItem() {
        super(R.drawable.remove_selection, R.string.subarea_info_search_option_remove_selection);
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        mapComponent.getLocalBroadcastManager().sendBroadcast(new Intent("forrest:removeSelection"));
    }
}
