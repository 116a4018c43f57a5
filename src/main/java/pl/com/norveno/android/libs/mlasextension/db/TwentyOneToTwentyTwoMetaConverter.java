package pl.com.norveno.android.libs.mlasextension.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.MetaDbConverter;

public class TwentyOneToTwentyTwoMetaConverter extends MetaDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 22;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // Version 22 finds layers by type through an index.
        database.execSQL("CREATE INDEX IF NOT EXISTS layer_type_idx ON layer(type)");
    }
}
