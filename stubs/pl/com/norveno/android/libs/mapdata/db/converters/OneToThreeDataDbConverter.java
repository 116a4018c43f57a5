// Stand-in for the maker's map data library: data version 3 keeps each geometry column's CRS.
package pl.com.norveno.android.libs.mapdata.db.converters;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;

public class OneToThreeDataDbConverter extends DataDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 3;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        database.execSQL("CREATE TABLE IF NOT EXISTS geometry_columns(f_table_name TEXT, f_geometry_column TEXT, srid INTEGER)");
    }
}
