/*
 * Toolbar entry that opens the notes list by sending the local broadcast action forrest:notesList
 * through the map component. Whatever receives that broadcast does the actual work.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import android.content.Intent;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.mlas.toolbar.MapToolStarter;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItem;
import pl.com.norveno.android.mapview.MapComponent;

public class MLasProNotesListToolbarItem extends ToolbarItem implements MapToolStarter {

	public static final int NOTE_SHOW_MAP_POSITION = 102;

    protected MLasProNotesListToolbarItem() {

		super(R.drawable.forest_notes, R.string.toolbar_item_notes_list);

	}

    @Override
    public void startMapTool(MapComponent mapComponent) {
		// The intent goes through the map component's LocalBroadcastManager, so only receivers
		// registered in this process can get it.
		mapComponent.getLocalBroadcastManager().sendBroadcast(new Intent("forrest:notesList"));
	}

}
