package pl.com.norveno.android.libs.mlasextension.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.DataDbConverter;

public class MLasThreeToSixDataDbConverter extends DataDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 6;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // Version 6 holds the land register (ewidencja).
        database.execSQL("CREATE TABLE IF NOT EXISTS f_parcel(parcel_int_num INTEGER PRIMARY KEY)");
        database.execSQL("CREATE TABLE IF NOT EXISTS f_community(community_int_num INTEGER PRIMARY KEY)");
        database.execSQL("CREATE TABLE IF NOT EXISTS f_parcel_land_use(parcel_int_num INTEGER, shape_nr INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS f_arod_land_use(arodes_int_num INTEGER, parcel_int_num INTEGER, shape_nr INTEGER)");
    }
}
