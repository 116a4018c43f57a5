// Stand-in for the maker's mLas library: prints the map to a PNG file.
package pl.com.norveno.android.libs.mlas.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.mapview.MapComponent;
import pl.com.norveno.android.mapview.MapView;

public class PrintMapToolbarItem extends ToolbarItem implements MapToolStarter {
    public PrintMapToolbarItem() {
        super(R.drawable.ic_tool_print_map, R.string.toolbar_item_print_map);
    }

    @Override
    public void startMapTool(MapComponent mapComponent) {
        MapView view = mapComponent.getMapView();
        Context context = view.getContext();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(context.getFilesDir(), "prints/mapa_" + System.currentTimeMillis() + ".png");
        file.getParentFile().mkdirs();
        String message;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            message = context.getString(R.string.map_print_saved, file.getAbsolutePath());
        } catch (IOException e) {
            message = context.getString(R.string.map_print_failed);
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
