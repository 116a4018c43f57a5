// Stand-in for the maker's commons library: an icon list adapter, disabled items greyed.
package pl.com.norveno.android.libs.commons.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.*;
import android.widget.*;

import java.util.*;

public class ActionItemAdapter extends ArrayAdapter<ActionItem> {
    private final int iconSize;

    public ActionItemAdapter(Context context, List<ActionItem> items, int iconSizeDimen, Integer rowLayout) {
        super(context, rowLayout != null ? rowLayout : android.R.layout.simple_list_item_1, android.R.id.text1, items);
        iconSize = context.getResources().getDimensionPixelSize(iconSizeDimen);
        for (ActionItem item : items) {
            if (item.title == null) {
                item.title = context.getString(item.titleResource);
            }
        }
    }

    public void setStates(Map<String, Boolean> states) {
        for (int i = 0; i < getCount(); i++) {
            Boolean state = states.get(getItem(i).title);
            if (state != null) {
                getItem(i).state = state;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        Drawable icon = getContext().getDrawable(getItem(position).icon);
        icon.setBounds(0, 0, iconSize, iconSize);
        ((TextView) row.findViewById(android.R.id.text1)).setCompoundDrawablesRelative(icon, null, null, null);
        row.setAlpha(getItem(position).state ? 1f : 0.4f);
        return row;
    }
}
