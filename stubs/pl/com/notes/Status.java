// Stand-in for the maker's notes library: the list of note statuses.
package pl.com.notes;

public class Status extends NotesListActivity {
    @Override
    protected String query() {
        return "SELECT status FROM status ORDER BY _id";
    }
}
