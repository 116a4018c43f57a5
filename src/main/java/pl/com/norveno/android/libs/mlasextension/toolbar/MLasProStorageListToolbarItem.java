/*
 * Toolbar entry that opens the storage list by broadcasting forrest:storageList locally through
 * the map component. It appears in every forest-section list the factory builds.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import android.content.Intent;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.mlas.toolbar.MapToolStarter;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItem;
import pl.com.norveno.android.mapview.MapComponent;

public class MLasProStorageListToolbarItem extends ToolbarItem implements MapToolStarter {

    protected MLasProStorageListToolbarItem(){
        super(   R.drawable.storage_icon, R.string.toolbar_item_storage_list);
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        mapComponent.getLocalBroadcastManager().sendBroadcast(new Intent("forrest:storageList"));
    }
}
