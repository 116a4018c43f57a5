/*
 * Base for toolbar items whose map tool start only sends a local broadcast with a fixed action
 * string; subclasses supply the icon, title and action.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import android.content.Intent;

import pl.com.norveno.android.libs.mlas.toolbar.MapToolStarter;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItem;
import pl.com.norveno.android.mapview.MapComponent;

/** Sends a forrest: action, which ForestGUIManager handles. */
abstract class BroadcastToolbarItem extends ToolbarItem implements MapToolStarter {
    private final String action;

    BroadcastToolbarItem(int icon, int title, String action) {
        super(icon, title);
        this.action = action;
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        // The intent carries no extras, so what happens next rests on the receivers registered for
        // this action with the component's LocalBroadcastManager.
        mapComponent.getLocalBroadcastManager().sendBroadcast(new Intent(action));
    }
}
