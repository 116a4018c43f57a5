// Stand-in for the maker's forest info library: writes a sketch's PDF document to a file.
package pl.com.norveno.android.libs.forestinfo.sketches.adapters;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.com.norveno.android.libs.commons.io.FileHelper;
import pl.com.norveno.android.libs.forestinfo.sketches.db.SketchDb;

public class SketchesPdfExtractor {
    private static final String TAG = SketchesPdfExtractor.class.getSimpleName();

    /** Returns dir/address_id.pdf, or null when the sketch has no document or it cannot be written. */
    public static File extractPdf(SketchDb db, File dir, long id, String addressForest) {
        try {
            byte[] doc = db.dumpSketchDocToFile(id);
            if (doc == null) {
                return null;
            }
            dir.mkdirs();
            File file = new File(dir, FileHelper.replaceIllegalCharsFromFileName(String.valueOf(addressForest), "_") + "_" + id + ".pdf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(doc);
            }
            return file;
        } catch (dorvoza.Exception | IOException e) {
            Log.e(TAG, "Cannot extract sketch " + id, e);
            return null;
        }
    }
}
