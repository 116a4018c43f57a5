// Stand-in for the maker's forest info library: subarea descriptions (f_arodes rows).
package pl.com.norveno.android.libs.forestinfo.activities;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.*;

import androidx.appcompat.app.AppCompatActivity;

import pl.com.norveno.android.libs.R;

public class ForestInfoActivity extends AppCompatActivity {
    public enum AppType { LITE }

    public static final String KEY_DB_PATH = "key_db_path";
    /** f_arodes.arodes_int_num of the subarea */
    public static final String KEY_AREA_ID = "key_arodes_int_num";
    /** or ForestInfoSearchActivity's selection id */
    public static final String KEY_SELECTION_ID = "key_selection_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(getIntent().getStringExtra(KEY_DB_PATH), null, 0)) {
            ForestInfoSearchActivity.createSelectionTable(db);
            try (Cursor c = db.rawQuery("SELECT * FROM f_arodes WHERE arodes_int_num = ? OR arodes_int_num IN (SELECT arodes_int_num FROM "
                            + ForestInfoSearchActivity.SELECTION_TABLE + " WHERE selection_id = ?)",
                    new String[]{"" + getIntent().getLongExtra(KEY_AREA_ID, -1), "" + getIntent().getLongExtra(KEY_SELECTION_ID, -1)})) {
                while (c.moveToNext()) {
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        text.append(c.getColumnName(i)).append(": ").append(c.getType(i) == Cursor.FIELD_TYPE_BLOB ? "…" : c.getString(i)).append('\n');
                    }
                    text.append('\n');
                }
            }
        }
        setTitle(R.string.forest_info_title);
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
