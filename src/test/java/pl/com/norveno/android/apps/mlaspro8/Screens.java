/*
 * Renders an activity's whole window into a bitmap that is also written out as a PNG, and writes a
 * text outline of the visible view tree. The two helpers share no state and can be called in any
 * order.
 */
package pl.com.norveno.android.apps.mlaspro8;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test helpers: draw an activity's decor view into a PNG, dump its visible texts. */
final class Screens {
    private Screens() {
    }

    /**
     * The decor view must already be laid out, because a zero width or height makes
     * Bitmap.createBitmap throw.
     */
    static Bitmap capture(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The png file needs a parent directory in its path. Missing parent directories are
        // created first.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    /**
     * Walks the tree depth-first and writes one line per view, adding two spaces of indent per
     * level. A view that is not VISIBLE is skipped along with its whole subtree. For example, a
     * visible LinearLayout holding a Button reading OK yields "LinearLayout" and then "  Button
     * "OK"".
     */
    static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
