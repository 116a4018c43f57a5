// Stand-in for the maker's map library: the current selection's table, id and search.
package pl.com.norveno.android.mapview.selection;

public class SelectionInfo {
    public String tableName;
    public long selectionId;
    public String searchType;

    public SelectionInfo(String tableName, long selectionId, String searchType) {
        this.tableName = tableName;
        this.selectionId = selectionId;
        this.searchType = searchType;
    }
}
