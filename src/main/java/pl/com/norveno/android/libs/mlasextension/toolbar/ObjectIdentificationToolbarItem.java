package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;

/** A host map engine tool; a stand-in like SearchToolbarItem. */
public class ObjectIdentificationToolbarItem extends BroadcastToolbarItem {

    public ObjectIdentificationToolbarItem() {
        super(R.drawable.object_identification, R.string.toolbar_item_object_identification, "forrest:startCoordinateTool");
    }
}
