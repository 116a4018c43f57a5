// Stand-in for the maker's notes library: a list over the notes database beside "dbPath"; a row with
// a forest address returns it as "address_forest" under result 102.
package pl.com.notes;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class NotesListActivity extends Activity {
    static final String NOTES = "SELECT IFNULL(title, '') || ' (' || IFNULL(address_forest, '') || ')', address_forest"
            + " FROM notes WHERE ";

    /** Column 0: the text; column 1, if any: the forest address. */
    protected abstract String query();

    protected SQLiteDatabase openDatabase(String dbPath) {
        NotesDatabase notes = dbPath == null ? new NotesDatabase(this)
                : new NotesDatabase(new File(new File(dbPath).getParentFile(), "notatki.sqlite"));
        notes.open();
        return notes.db;
    }

    protected int resultCode() {
        return 102;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> texts = new ArrayList<>(), addresses = new ArrayList<>();
        try (SQLiteDatabase db = openDatabase(getIntent().getStringExtra("dbPath")); Cursor c = db.rawQuery(query(), null)) {
            while (c.moveToNext()) {
                texts.add(c.getString(0));
                addresses.add(c.getColumnCount() > 1 ? c.getString(1) : null);
            }
        } catch (SQLiteException e) {
            // no database or table: an empty list
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (addresses.get(position) != null) {
                setResult(resultCode(), new Intent().putExtra("address_forest", addresses.get(position)));
                finish();
            }
        });
        setContentView(list);
    }
}
