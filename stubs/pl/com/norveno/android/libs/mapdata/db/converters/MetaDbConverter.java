// Stand-in for the maker's map data library: one step of the meta database upgrade.
package pl.com.norveno.android.libs.mapdata.db.converters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.sql.SQLException;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;

public abstract class MetaDbConverter {
    protected static final String TAG = "MetaDbConverter";

    public abstract boolean matches(int oldDbVersion, int newDbVersion);

    /** Runs inside the transaction the helper holds; it may end it and begin a new one. */
    public abstract void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) throws SQLException;
}
