// Stand-in for the maker's map data library: ORMLite access to an existing database file.
package pl.com.norveno.android.libs.mapdata.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DatabaseOpenHelper {
    private final SQLiteDatabase database;
    private final ConnectionSource connectionSource;

    /** Opens the file as it is: the version is the caller's expectation, nothing is upgraded. */
    public DatabaseOpenHelper(String path, int version) {
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        connectionSource = new AndroidConnectionSource(database);
    }

    public void close() {
        database.close();
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(connectionSource, clazz);
    }
}
