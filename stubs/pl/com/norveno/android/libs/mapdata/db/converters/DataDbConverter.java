// Stand-in for the maker's map data library: one step of the data database upgrade.
package pl.com.norveno.android.libs.mapdata.db.converters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.sql.SQLException;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;

public abstract class DataDbConverter {
    protected static final String TAG = "DataDbConverter";

    public abstract boolean matches(int oldDbVersion, int newDbVersion);

    /** database is the data database; helper gives the project's meta database. */
    public abstract void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) throws SQLException;
}
