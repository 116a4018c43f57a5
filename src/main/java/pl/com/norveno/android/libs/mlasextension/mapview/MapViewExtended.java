package pl.com.norveno.android.libs.mlasextension.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import pl.com.norveno.android.libs.commons.Recyclable;
import pl.com.norveno.android.mapview.MapView;

/** A map view holding the subclass's layout; mapComponent is set before the subclass body runs. */
public abstract class MapViewExtended extends MapView implements Recyclable {
    protected boolean recycled;

    public MapViewExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
    }

    protected abstract int getLayoutResource();

    /** Stops the current map tool; the view takes no more taps for it. */
    @Override
    public void recycle() {
        currentTool = null;
        recycled = true;
    }

    @Override
    public boolean isRecycled() {
        return recycled;
    }
}
