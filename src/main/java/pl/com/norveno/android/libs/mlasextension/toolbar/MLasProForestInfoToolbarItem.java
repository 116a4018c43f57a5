/*
 * Toolbar item with the forest info icon and title, which broadcasts "forrest:forestInfo" when
 * started.
 */
package pl.com.norveno.android.libs.mlasextension.toolbar;

import pl.com.norveno.android.apps.mlaspro8.R;

public class MLasProForestInfoToolbarItem extends BroadcastToolbarItem {

    protected MLasProForestInfoToolbarItem() {
        super(R.drawable.forest_info, R.string.forest_info_title, "forrest:forestInfo");
    }
}
