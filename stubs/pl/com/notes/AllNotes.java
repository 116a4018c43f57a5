// Stand-in for the maker's notes library: the list of all notes.
package pl.com.notes;

public class AllNotes extends NotesListActivity {
    @Override
    protected String query() {
        return NOTES + "1 ORDER BY _id";
    }
}
