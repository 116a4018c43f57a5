// Stand-in for the maker's commons library: string helpers.
package pl.com.norveno.android.libs.commons.lang;

public class StringUtils {
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
