package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;

/** A host map engine tool; a stand-in like SearchToolbarItem. */
public class RoadIdentificationToolbarItem extends BroadcastToolbarItem {

    public RoadIdentificationToolbarItem() {
        super(R.drawable.road_identification, R.string.toolbar_item_road_identification, "forrest:startCoordinateTool");
    }
}
