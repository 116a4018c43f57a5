// Stand-in for the maker's commons library: a list's sort column and direction.
package pl.com.norveno.android.libs.commons.data;

public class GeneralSort {
    public final String column;
    public final boolean ascending;

    public GeneralSort(String column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }
}
