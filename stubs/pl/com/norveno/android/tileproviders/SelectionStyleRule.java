// Stand-in for the maker's tile providers: a table's selection colour.
package pl.com.norveno.android.tileproviders;

public class SelectionStyleRule {
    public final String tableName;
    public final int color;

    public SelectionStyleRule(String tableName, int color) {
        this.tableName = tableName;
        this.color = color;
    }
}
