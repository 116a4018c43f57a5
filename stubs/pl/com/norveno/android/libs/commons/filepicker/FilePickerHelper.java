// Stand-in for the maker's commons library: picks a file through the system document picker.
package pl.com.norveno.android.libs.commons.filepicker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class FilePickerHelper {
    public static void selectFileToDownload(Activity activity, FilePickerTypes type, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE).setType(type.mimeType), requestCode);
    }

    public static String extractFileNameFromUri(ContentResolver resolver, Uri uri) {
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                return c.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        return uri.getLastPathSegment();
    }
}
