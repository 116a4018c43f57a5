// Stand-in for the maker's notes library: the list of note templates.
package pl.com.notes;

public class Templates extends NotesListActivity {
    @Override
    protected String query() {
        return "SELECT IFNULL(name, '') || ' (' || IFNULL(type, '') || ')' FROM templates ORDER BY _id";
    }
}
