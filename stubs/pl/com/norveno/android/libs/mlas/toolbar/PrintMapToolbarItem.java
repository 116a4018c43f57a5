// Stand-in for the maker's mLas library: opens the pdfprint print screen for the map (request 8880).
package pl.com.norveno.android.libs.mlas.toolbar;

import android.app.Activity;
import android.content.Intent;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.mapview.MapComponent;
import pl.com.taxusit.pdfprint.PrintMapActivity;

public class PrintMapToolbarItem extends ToolbarItem implements MapToolStarter {
    public PrintMapToolbarItem() {
        super(R.drawable.ic_tool_print_map, R.string.toolbar_item_print_map);
    }

    /** The main screen opens the result's pdfPath in a share picker. */
    @Override
    public void startMapTool(MapComponent mapComponent) {
        Activity activity = (Activity) mapComponent.getMapView().getContext();
        activity.startActivityForResult(new Intent(activity, PrintMapActivity.class), 8880);
    }
}
