/*
 * Toolbar entry listed in the forest section only when notes exchange is enabled. Tapping it sends
 * the local broadcast forrest:recommendationList and does nothing else.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import android.content.Intent;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.mlas.toolbar.MapToolStarter;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItem;
import pl.com.norveno.android.mapview.MapComponent;

public class MLasProRecommendationListToolbarItem extends ToolbarItem implements MapToolStarter{

    protected MLasProRecommendationListToolbarItem(){
        // The title comes from the toolbar_item_tasks_list string, so the label and the broadcast
        // name differ.
        super(R.drawable.forest_recommendation, R.string.toolbar_item_tasks_list);
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        mapComponent.getLocalBroadcastManager().sendBroadcast(new Intent("forrest:recommendationList"));
    }
}
