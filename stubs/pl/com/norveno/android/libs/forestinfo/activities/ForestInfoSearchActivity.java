// Stand-in for the maker's forest info library: subarea search by type and forest address.
package pl.com.norveno.android.libs.forestinfo.activities;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.*;
import androidx.appcompat.app.AppCompatActivity;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.commons.content.res.ResourcesHelper;

public class ForestInfoSearchActivity extends AppCompatActivity {
    public enum SearchType {
        SEARCH_SUBAREA, SEARCH_PARCEL, SEARCH_PLANSYSTEM, SEARCH_WOODSTOCK, SEARCH_PLANPROJECT,
        SEARCH_WORK, SEARCH_ZLEC, SEARCH_ZEST, SEARCH_SZAC, SEARCH_SKETCH
    }

    public enum SearchResult { NEW, INTERSECT, APPEND, SUBSTRACT }

    /** Stored selections: one row per subarea (arodes_int_num) of a selection. */
    public static final String SELECTION_TABLE = "forest_search_selection";
    public static final String KEY_SELECTION_ID = "key_selection_id";

    /** Per SearchType: the subareas its table refers to. */
    private static final String[] TYPE_SUBAREAS = {
            "arodes_int_num FROM f_arodes",
            "arodes_int_num FROM f_arod_land_use",
            "object_ref FROM f_object_measures",
            "object_ref FROM c_wood_head JOIN f_object_measures USING (plan_pos)",
            "object_ref FROM fc_object_measures",
            "arodes_int_num FROM a_cost_entry",
            "arodes_int_num FROM rn_zlc_poz_odb",
            "arodes_int_num FROM rn_zest_odb JOIN rn_zlc_poz_odb USING (nr_zlc)",
            "object_ref FROM ac_lok",
            "arodes_int_num FROM g_forest_sketch"
    };

    public static void createSelectionTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SELECTION_TABLE + " (selection_id INTEGER NOT NULL, arodes_int_num INTEGER NOT NULL)");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchType type = SearchType.valueOf(getIntent().getStringExtra("forest_info_search_type"));
        setTitle(ResourcesHelper.getStringForEnum(this, type));
        EditText address = new EditText(this);
        address.setHint(R.string.forest_search_address_hint);
        Button search = new Button(this);
        search.setText(R.string.forest_search_button);
        search.setOnClickListener(v -> search(TYPE_SUBAREAS[type.ordinal()], address.getText().toString().trim() + "%"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(address);
        layout.addView(search);
        setContentView(layout);
    }

    private void search(String typeSubareas, String like) {
        Intent in = getIntent();
        SearchResult mode = in.hasExtra("key_last_selection_id") ? SearchResult.valueOf(in.getStringExtra("forest_info_search_result")) : SearchResult.NEW;
        String last = "" + in.getLongExtra("key_last_selection_id", -1);
        String found = "SELECT arodes_int_num FROM f_arodes WHERE adress_forest LIKE ? AND arodes_int_num IN (SELECT " + typeSubareas + ")";
        String kept = "SELECT arodes_int_num FROM " + SELECTION_TABLE + " WHERE selection_id = ?";
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(in.getStringExtra("key_db_path"), null, 0)) {
            createSelectionTable(db);
            String id = DatabaseUtils.stringForQuery(db, "SELECT IFNULL(MAX(selection_id), 0) + 1 FROM " + SELECTION_TABLE, null);
            String insert = "INSERT INTO " + SELECTION_TABLE + " SELECT ?, arodes_int_num FROM (";
            if (mode == SearchResult.NEW) {
                db.execSQL(insert + found + ")", new String[]{id, like});
            } else if (mode == SearchResult.SUBSTRACT) {
                db.execSQL(insert + kept + " EXCEPT " + found + ")", new String[]{id, last, like});
            } else {
                db.execSQL(insert + found + (mode == SearchResult.INTERSECT ? " INTERSECT " : " UNION ") + kept + ")", new String[]{id, like, last});
            }
            if (DatabaseUtils.queryNumEntries(db, SELECTION_TABLE, "selection_id = ?", new String[]{id}) == 0) {
                Toast.makeText(this, R.string.message_search_subarea_item_not_found, Toast.LENGTH_LONG).show();
            } else {
                setResult(RESULT_OK, new Intent().putExtra(KEY_SELECTION_ID, Long.parseLong(id)));
                finish();
            }
        }
    }
}
