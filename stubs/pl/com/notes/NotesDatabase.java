// Stand-in for the maker's notes library: the project's notes database (notatki.sqlite in the project folder).
package pl.com.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.com.norveno.android.libs.properties.AppProperties;

/**
 * Opens or creates an SQLite file holding notes, status and templates tables, by default
 * notatki.sqlite in the current project's folder. open must come first, because db stays null
 * until it runs. A status lookup by text scans every row and returns the first match, or null if
 * none matches.
 */
public class NotesDatabase {
    private final File file;
    SQLiteDatabase db;

    public NotesDatabase(Context context) {
        this(new File(new File(AppProperties.getInstance().getProjectsPath(),
                AppProperties.getInstance().getCurrentProjectName()), "notatki.sqlite"));
    }

    NotesDatabase(File file) {
        this.file = file;
    }

    public void open() {
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS notes (_id INTEGER PRIMARY KEY, title TEXT, remarks TEXT,"
                + " address_forest TEXT, status TEXT, recommendation INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS status (_id INTEGER PRIMARY KEY, status TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS templates (_id INTEGER PRIMARY KEY, name TEXT, content TEXT, type TEXT)");
    }

    public void close() {
        db.close();
    }

    public List<StatusItem> getStatus() {
        List<StatusItem> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT _id, status FROM status ORDER BY _id", null)) {
            while (c.moveToNext()) {
                list.add(new StatusItem(c.getLong(0), c.getString(1)));
            }
        }
        return list;
    }

    public StatusItem getStatus(String text) {
        for (StatusItem item : getStatus()) {
            if (item.getStatusText().equals(text)) return item;
        }
        return null;
    }

    public void deleteStatus(StatusItem item) {
        db.delete("status", "_id = ?", new String[]{String.valueOf(item.id)});
    }

    public void addStatus(String text) {
        ContentValues values = new ContentValues();
        values.put("status", text);
        db.insert("status", null, values);
    }

    public List<String> getTemplatesTypes() {
        List<String> types = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT DISTINCT type FROM templates WHERE type IS NOT NULL", null)) {
            while (c.moveToNext()) {
                types.add(c.getString(0));
            }
        }
        return types;
    }

    /** Repairs the general type that old versions saved with a broken encoding. */
    public void updateTempletTypes() {
        ContentValues values = new ContentValues();
        values.put("type", "Og\u00f3lny");
        db.update("templates", values, "type = ?", new String[]{"Og\u0102\u0142lny"});
    }
}
