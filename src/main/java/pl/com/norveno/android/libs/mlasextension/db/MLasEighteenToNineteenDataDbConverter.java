package pl.com.norveno.android.libs.mlasextension.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.DataDbConverter;

public class MLasEighteenToNineteenDataDbConverter extends DataDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 19;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // Version 19 holds the road sections.
        database.execSQL("CREATE TABLE IF NOT EXISTS d_odcinek(id_odcinka INTEGER PRIMARY KEY, Geometry BLOB)");
    }
}
