// Stand-in for the maker's forest info library: one row of the sketches list.
package pl.com.norveno.android.libs.forestinfo.sketches.models;

public class ListItemSketch {
    public final long id;
    public final String addressForest;
    public final String author;
    public final String date;

    public ListItemSketch(long id, String addressForest, String author, String date) {
        this.id = id;
        this.addressForest = addressForest;
        this.author = author;
        this.date = date;
    }
}
