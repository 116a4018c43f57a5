package pl.com.norveno.android.libs.mlasextension.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.DataDbConverter;

public class MLasSeventeenToEighteenDataDbConverter extends DataDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 18;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // Version 18 holds the forest sketches.
        database.execSQL("CREATE TABLE IF NOT EXISTS g_forest_sketch(id INTEGER PRIMARY KEY, arodes_int_num INTEGER, author TEXT, insert_date TEXT, sketch_doc BLOB, Geometry BLOB)");
    }
}
