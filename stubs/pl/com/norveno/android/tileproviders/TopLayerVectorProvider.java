// Stand-in for the maker's tile providers: selection styles.
package pl.com.norveno.android.tileproviders;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TopLayerVectorProvider {
    private static final Map<String, Integer> colors = new ConcurrentHashMap<>();

    public static void registerSelectionStyles(List<SelectionStyleRule> rules) {
        for (SelectionStyleRule rule : rules) {
            colors.put(rule.tableName, rule.color);
        }
    }

    /** The colour a selection in tableName is drawn in; red when none is registered. */
    public static int getSelectionColor(String tableName) {
        return colors.getOrDefault(tableName, 0xFFFF0000);
    }
}
