// Stand-in for the maker's multimedia library: the media folder.
package pl.com.norveno.android.libs.multimedia.cache;

import android.content.Context;

import java.io.File;

public final class MultimediaStorage {
    private static File directory;

    public static void registerInstance(Context context) {
        directory = new File(context.getFilesDir(), "multimedia");
        directory.mkdirs();
    }

    public static File getDirectory() {
        return directory;
    }
}
