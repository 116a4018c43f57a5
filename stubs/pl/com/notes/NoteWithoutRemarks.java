// Stand-in for the maker's notes library: the list of notes without remarks.
package pl.com.notes;

public class NoteWithoutRemarks extends NotesListActivity {
    @Override
    protected String query() {
        return NOTES + "IFNULL(remarks, '') = '' ORDER BY _id";
    }
}
