// Stand-in for the maker's map library: map view; plain renderer (background, selection, extent text).
package pl.com.norveno.android.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Locale;

import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.mapview.selection.SelectionInfo;
import pl.com.norveno.android.tileproviders.TopLayerVectorProvider;

public class MapView extends MapViewBase {
    protected final MapComponent mapComponent = new MapComponent(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean rendererLoaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public MapComponent getMapComponent() {
        return mapComponent;
    }

    public FragmentManager getFragmentManager() {
        return ((FragmentActivity) getContext()).getSupportFragmentManager();
    }

    public void loadMapRenderer() {
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setStrokeWidth(3);
        rendererLoaded = true;
        mapComponent.invalidateMapView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!rendererLoaded) {
            return;
        }
        canvas.drawColor(0xFFE3EDD3);
        MapExtent selection = mapComponent.getSelectionLayerManager().getSelectionExtent();
        SelectionInfo info = mapComponent.getSelectionLayerManager().getSelectionInfo();
        if (selection != null && info != null) {
            float[] a = mapToScreen(selection.getMinX(), selection.getMaxY());
            float[] b = mapToScreen(selection.getMaxX(), selection.getMinY());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(TopLayerVectorProvider.getSelectionColor(info.tableName));
            canvas.drawRect(a[0], a[1], b[0], b[1], paint);
        }
        MapExtent e = mapComponent.getMapExtent();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        float line = paint.getTextSize() * 1.3f;
        canvas.drawText(String.format(Locale.US, "EPSG:%d X: %.0f – %.0f", mapComponent.getMapViewSettings()
                .getMapReferenceSystem().getSRID(), e.getMinX(), e.getMaxX()), line, getHeight() - 1.5f * line, paint);
        canvas.drawText(String.format(Locale.US, "Y: %.0f – %.0f", e.getMinY(), e.getMaxY()), line, getHeight() - line / 2, paint);
    }
}
