/*
 * Toolbar item with the subarea info search icon and title, which broadcasts
 * "forrest:forestSearch" when started.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;

public class MLasProForestInfoSearchToolbarItem extends BroadcastToolbarItem {

    protected MLasProForestInfoSearchToolbarItem() {
        super(R.drawable.forest_info_search, R.string.subarea_info_search_toolbar_title, "forrest:forestSearch");
    }
}
