// Stand-in for the maker's map library: the selection, broadcast on change.
package pl.com.norveno.android.mapview.selection;

import android.content.Intent;

import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.mapview.MapComponent;

public class SelectionLayerManager {
    public static final String SELECTION_CHANGED_ACTION = "mapview:selectionChanged";
    private final MapComponent mapComponent;
    private volatile SelectionInfo selectionInfo;
    private volatile MapExtent selectionExtent;

    public SelectionLayerManager(MapComponent mapComponent) {
        this.mapComponent = mapComponent;
    }

    public boolean isSelectionEmpty() {
        return selectionInfo == null;
    }

    public SelectionInfo getSelectionInfo() {
        return selectionInfo;
    }

    public MapExtent getSelectionExtent() {
        return selectionExtent;
    }

    public void setSelection(String tableName, long selectionId, String searchType, MapExtent extent) {
        set(new SelectionInfo(tableName, selectionId, searchType), extent);
    }

    public void clearSelection() {
        set(null, null);
    }

    private void set(SelectionInfo info, MapExtent extent) {
        selectionExtent = extent;
        selectionInfo = info;
        mapComponent.getLocalBroadcastManager().sendBroadcast(new Intent(SELECTION_CHANGED_ACTION));
        mapComponent.invalidateMapView();
    }
}
