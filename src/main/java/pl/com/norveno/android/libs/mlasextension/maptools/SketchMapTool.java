/*
 * Map tool that, when started, looks up the bounding box of one forest sketch in the selected map
 * CRS, marks that sketch as the map selection and moves the map to its box. If the sketch has no
 * box, it only shows a toast and leaves the map untouched.
 */
package pl.com.norveno.android.libs.mlasextension.maptools;

import android.widget.Toast;

import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapComponent;
import pl.com.norveno.android.mapview.MapViewBase;
import pl.com.norveno.android.mapview.tools.MapTool;

/** Selects a forest sketch (g_forest_sketch) and moves the map to it. */
public class SketchMapTool implements MapTool {
    /**
     * PK of the sketch row in g_forest_sketch, fixed for the life of the tool.
     */
    private final long sketchId;

    public SketchMapTool(long sketchId) {
        this.sketchId = sketchId;
    }

    @Override
    public void start(MapViewBase mapView) {
        AMLDatabase aml = AMLDatabase.getInstance();
        // The sketch layer's own CRS is the source, and the box comes back in the map's selected
        // CRS.
        MapExtent extent = aml.getGeometryExtentWithMinExtent("g_forest_sketch", sketchId, aml.getLayerCrs("g_forest_sketch"),
                AppProperties.getInstance().getSelectedMapCrs());
        // A null extent stops the tool before any selection is changed.
        if (extent == null) {
            Toast.makeText(mapView.getContext(), R.string.sketch_not_on_map, Toast.LENGTH_LONG).show();
            return;
        }
        MapComponent mapComponent = mapView.getMapComponent();
        // The "sketch" search type lets other code tell this selection apart from a forest search
        // selection, which is cleared only when its own type matches.
        mapComponent.getSelectionLayerManager().setSelection("g_forest_sketch", sketchId, "sketch", extent);
        // The selection is set before the map moves, using the same extent for both.
        mapComponent.setMapExtent(extent, -1);
    }
}
