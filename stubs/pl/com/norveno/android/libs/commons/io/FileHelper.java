// Stand-in for the maker's commons library: file helpers.
package pl.com.norveno.android.libs.commons.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    public static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    public static void deleteDirectoryWithContent(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectoryWithContent(file);
            }
        }
        dir.delete();
    }

    public static String replaceIllegalCharsFromFileName(String fileName, String replacement) {
        return fileName.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", replacement);
    }
}
