package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;

/** A tool of the host's map engine, a plain stand-in: it reports the map point it is asked about. */
public class SearchToolbarItem extends BroadcastToolbarItem {

    public SearchToolbarItem() {
        super(R.drawable.map_search, R.string.toolbar_item_search, "forrest:startCoordinateTool");
    }
}
