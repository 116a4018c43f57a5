// Stand-in for the maker's storage library: the storage places (table c_storage of the "dbPath" data
// database); the chosen one's forest address returns as "address_forest" under result 103.
package pl.com.storage;

import android.database.sqlite.SQLiteDatabase;

import pl.com.notes.NotesListActivity;

public class StorageList extends NotesListActivity {
    @Override
    protected SQLiteDatabase openDatabase(String dbPath) {
        return SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    @Override
    protected int resultCode() {
        return 103;
    }

    @Override
    protected String query() {
        return "SELECT IFNULL(name, '') || ' (' || adress_forest || ')', adress_forest FROM c_storage ORDER BY name";
    }
}
