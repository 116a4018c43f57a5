package pl.com.norveno.android.libs.mlasextension.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.MetaDbConverter;

public class MLasSeventeenToEighteen extends MetaDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 18;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // Version 18 orders a map's layers by an index.
        database.execSQL("CREATE INDEX IF NOT EXISTS map_layer_order_idx ON map_layer(map_id, order_key)");
    }
}
