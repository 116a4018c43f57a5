package pl.com.norveno.android.libs.mlasextension.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.MetaDbConverter;

public class TwentyToTwentyOneMetaConverter extends MetaDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 21;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // Version 21 finds attributes by column name through an index.
        database.execSQL("CREATE INDEX IF NOT EXISTS layer_vector_attribute_column_idx ON layer_vector_attribute(column_name)");
    }
}
