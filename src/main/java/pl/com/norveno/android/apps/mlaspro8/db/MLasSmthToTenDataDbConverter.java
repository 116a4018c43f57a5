package pl.com.norveno.android.apps.mlaspro8.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.DataDbConverter;

public class MLasSmthToTenDataDbConverter extends DataDbConverter {
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 10;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) {
        // Version 10 holds the plans, the wood stock, the plan projects and the works.
        database.execSQL("CREATE TABLE IF NOT EXISTS f_object_measures(object_ref INTEGER, plan_pos INTEGER, plan_year INTEGER)");
        database.execSQL("CREATE TABLE IF NOT EXISTS c_wood_head(plan_pos INTEGER, orig_document_dat TEXT, wood_dat TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS fc_object_measures(object_ref INTEGER, upd_dat TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS a_cost_entry(arodes_int_num INTEGER, booking_dat TEXT)");
    }
}
