/*
 * Builds the fixed colour rules for map selections, one per source: forest search results,
 * subareas and forest sketches.
 */
package pl.com.norveno.android.libs.mlasextension.mapview;

import java.util.Arrays;
import java.util.List;

import pl.com.norveno.android.libs.forestinfo.activities.ForestInfoSearchActivity;
import pl.com.norveno.android.tileproviders.SelectionStyleRule;

public final class SearchStyleHelper {
    public static List<SelectionStyleRule> generateSelectionRules() {
        // Colours are ARGB ints with full alpha; Arrays.asList returns a fixed-size list, so
        // callers cannot add or remove rules.
        return Arrays.asList(new SelectionStyleRule(ForestInfoSearchActivity.SELECTION_TABLE, 0xFF00C0FF),
                new SelectionStyleRule("wydz_pol", 0xFFFF00FF), new SelectionStyleRule("g_forest_sketch", 0xFFFF8000));
    }
}
