/*
 * Toolbar item with the coordinates icon and title, which broadcasts "forrest:startCoordinateTool"
 * when started.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;

public class MLasProCoordToolbarItem extends BroadcastToolbarItem {

    protected MLasProCoordToolbarItem() {
        super(R.drawable.coordinates_tool, R.string.toolbar_item_coordinates, "forrest:startCoordinateTool");
    }
}
