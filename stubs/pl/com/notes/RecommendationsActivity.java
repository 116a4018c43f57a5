// Stand-in for the maker's notes library: the list of recommendations received for the project.
package pl.com.notes;

public class RecommendationsActivity extends NotesListActivity {
    @Override
    protected String query() {
        return NOTES + "recommendation = 1 ORDER BY _id";
    }
}
