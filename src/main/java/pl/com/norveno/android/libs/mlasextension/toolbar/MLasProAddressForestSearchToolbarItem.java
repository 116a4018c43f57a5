/*
 * Toolbar item with the address forest search icon and title, which broadcasts
 * "forrest:forestSearchByAddress" when started.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;

public class MLasProAddressForestSearchToolbarItem extends BroadcastToolbarItem {

    protected MLasProAddressForestSearchToolbarItem() {
        super(R.drawable.address_forest_search, R.string.address_forest_search_title, "forrest:forestSearchByAddress");
    }
}
