// Stand-in for the maker's notes library: a row of the notes status table.
package pl.com.notes;

public class StatusItem {
    final long id;
    private final String statusText;

    StatusItem(long id, String statusText) {
        this.id = id;
        this.statusText = statusText;
    }

    public String getStatusText() {
        return statusText;
    }
}
