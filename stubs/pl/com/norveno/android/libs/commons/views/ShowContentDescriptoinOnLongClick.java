// Stand-in for the maker's commons library: long click toasts the content description.
package pl.com.norveno.android.libs.commons.views;

import android.view.View;
import android.widget.Toast;

public class ShowContentDescriptoinOnLongClick implements View.OnLongClickListener {
    private static final ShowContentDescriptoinOnLongClick INSTANCE = new ShowContentDescriptoinOnLongClick();

    public static ShowContentDescriptoinOnLongClick getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onLongClick(View v) {
        CharSequence description = v.getContentDescription();
        if (description == null || description.length() == 0) {
            return false;
        }
        Toast.makeText(v.getContext(), description, Toast.LENGTH_SHORT).show();
        return true;
    }
}
