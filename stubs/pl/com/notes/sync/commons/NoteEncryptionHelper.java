// Stand-in for the maker's notes library: keeps the notes encryption key file in the app's files folder.
package pl.com.notes.sync.commons;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import pl.com.norveno.android.libs.commons.io.FileHelper;

public class NoteEncryptionHelper {
    public static File getKeyFile(Context context) {
        return new File(context.getFilesDir(), "mLasEncryptionKey.crt");
    }

    public static boolean importKeyFile(Context context, File keyFile) {
        if (keyFile.length() == 0) {
            return false;
        }
        try {
            FileHelper.copy(keyFile, getKeyFile(context));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
