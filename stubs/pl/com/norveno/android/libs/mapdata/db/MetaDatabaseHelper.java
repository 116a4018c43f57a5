// Stand-in for the maker's map data library: a project's meta database (meta.sqlite).
package pl.com.norveno.android.libs.mapdata.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import pl.com.norveno.android.libs.commons.content.res.SQLRawResourcesTextReader;
import pl.com.norveno.android.libs.mapdata.db.converters.DbConverterPoolHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.MetaDbConverter;

public class MetaDatabaseHelper extends SQLiteOpenHelper {
    public static final int VERSION = 23;
    private final Context context;
    private final File workingDirectory;

    public MetaDatabaseHelper(Context context, File projectDirectory) {
        super(context, new File(projectDirectory, "meta.sqlite").getPath(), null, VERSION);
        this.context = context;
        this.workingDirectory = projectDirectory;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        seed(db, context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            for (MetaDbConverter converter : DbConverterPoolHelper.getInstance().getPool().includedMetaDbConverters()) {
                if (converter.matches(oldVersion, newVersion)) {
                    converter.convert(this, db, workingDirectory, context);
                }
            }
        } catch (SQLException e) {
            throw new android.database.SQLException(e.getMessage(), e);
        }
    }

    /** Runs the pool's seed files (assets, one statement per line). */
    public static void seed(SQLiteDatabase db, Context context) {
        for (String file : DbConverterPoolHelper.getInstance().getPool().getDbSeedFiles()) {
            try (InputStream in = context.getAssets().open(file)) {
                for (String sql : SQLRawResourcesTextReader.readLines(in, "UTF-8")) {
                    db.execSQL(sql);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read seed file " + file, e);
            }
        }
    }
}
