// Stand-in for the maker's commons library: reads SQL scripts, one statement per line.
package pl.com.norveno.android.libs.commons.content.res;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

public class SQLRawResourcesTextReader {
    private final Resources resources;
    private final String encoding;

    public SQLRawResourcesTextReader(Resources resources, String encoding) {
        this.resources = resources;
        this.encoding = encoding;
    }

    public List<String> readLines(int rawId) {
        try (InputStream in = resources.openRawResource(rawId)) {
            return readLines(in, encoding);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The statements of a script, skipping blank lines and "--" comments. */
    public static List<String> readLines(InputStream in, String encoding) throws IOException {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("--")) {
                lines.add(line);
            }
        }
        return lines;
    }
}
