/*
 * Map view variant that adds a forest info search button and a ForestGUIManager on top of
 * MapViewExtended. A click on the button becomes a local broadcast sent through mapComponent.
 * Outside code sets the button's selected state. Recycling tears down the parent view first, then
 * the manager.
 */
package pl.com.norveno.android.libs.mlasextension.mapview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.commons.views.ShowContentDescriptoinOnLongClick;
import pl.com.norveno.android.libs.mlasextension.mapview.delegates.ForestGUIManager;

public class MapViewMLasPro extends MapViewExtended{
	private final ForestGUIManager forestGUIManager;
	private View forestInfoSearchButton;

	public MapViewMLasPro(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This runs after super(), so the manager gets whatever mapComponent the parent
		// constructor left in place.
		forestGUIManager = new ForestGUIManager(this, mapComponent);
		// The layout must contain this id, because a null result would throw on the next line.
		forestInfoSearchButton = findViewById(R.id.map_view_forest_info_searchButton);
		forestInfoSearchButton.setOnClickListener(new ForestSearchButtonClickListener());
		forestInfoSearchButton.setOnLongClickListener(ShowContentDescriptoinOnLongClick.getInstance());
		
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.map_view_mlas_pro;
	}

	public void setForestInfoSearchButtonSelection(boolean selected) {
		forestInfoSearchButton.setSelected(selected);
	}

	protected class ForestSearchButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The id check keeps the broadcast limited to the forest search button, even if this
			// listener is attached to another view.
			if (v.getId() == R.id.map_view_forest_info_searchButton) {
				mapComponent.getLocalBroadcastManager().sendBroadcast(new Intent("forrest:forestSearch"));
			}
		}
	}

    @Override
     public boolean isRecycled() {
        return recycled;
    }

    @Override
    public void recycle() {
        super.recycle();
        recycled =true;
        forestGUIManager.recycle();
    }
	
}
