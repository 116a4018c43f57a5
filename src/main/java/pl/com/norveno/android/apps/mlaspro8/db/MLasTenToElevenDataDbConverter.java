package pl.com.norveno.android.apps.mlaspro8.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.DataDbConverter;

public class MLasTenToElevenDataDbConverter extends DataDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 11;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // Version 11 holds the orders, their statements and the estimates.
        database.execSQL("CREATE TABLE IF NOT EXISTS rn_zlc_odb(nr_zlc TEXT, ins_dat TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rn_zlc_poz_odb(nr_zlc TEXT, arodes_int_num INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS rn_zest_odb(nr_zlc TEXT, ins_dat TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS ac_lok(object_ref INTEGER, rok INTEGER)");
    }
}
