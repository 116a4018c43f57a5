package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;

/** A host map engine tool; a stand-in like SearchToolbarItem. */
public class PathFinderToolbarItem extends BroadcastToolbarItem {

    public PathFinderToolbarItem() {
        super(R.drawable.path_finder, R.string.toolbar_item_path_finder, "forrest:startCoordinateTool");
    }
}
