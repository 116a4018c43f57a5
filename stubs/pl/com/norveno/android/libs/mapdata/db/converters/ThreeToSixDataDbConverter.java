// Stand-in for the maker's map data library: data version 6 allows one CRS entry per geometry column.
package pl.com.norveno.android.libs.mapdata.db.converters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;

public class ThreeToSixDataDbConverter extends DataDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 6;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // keeps the last entry of each duplicate before the unique index goes in
        database.execSQL("DELETE FROM geometry_columns WHERE rowid NOT IN (SELECT max(rowid) FROM geometry_columns GROUP BY lower(f_table_name), lower(f_geometry_column))");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS geometry_columns_idx ON geometry_columns(f_table_name COLLATE NOCASE, f_geometry_column COLLATE NOCASE)");
    }
}
