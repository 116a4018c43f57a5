// Stand-in for the maker's map data library: opens a project folder with its meta and data databases.
package pl.com.norveno.android.libs.mapdata.projects;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.sql.SQLException;

import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.DataDbConverter;
import pl.com.norveno.android.libs.mapdata.db.converters.DbConverterPoolHelper;
import pl.com.norveno.android.libs.properties.AppProperties;

public class MapProjectManager {
    /** The highest version the data converters reach. */
    public static final int DATA_DB_VERSION = 19;

    public interface OnProjectOpenedListener {
        void onProjectOpened(String projectName);
    }

    public static final OnProjectOpenedListener NO_LISTENER = projectName -> { };

    private static int currentEpsg = 2180;

    public static int getCurrentEpsg() {
        return currentEpsg;
    }

    public static void openProject(String name, int epsg, final Context context, OnProjectOpenedListener listener) {
        final File dir = new File(AppProperties.getInstance().getProjectsPath(), name);
        dir.mkdirs();
        AppProperties.getInstance().setCurrentProjectName(name);
        currentEpsg = epsg;

        final MetaDatabaseHelper meta = new MetaDatabaseHelper(context, dir);
        meta.getWritableDatabase();
        SQLiteOpenHelper data = new SQLiteOpenHelper(context, AppProperties.getInstance().getVectorDbPath(), null, DATA_DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                MetaDatabaseHelper.seed(db, context);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                try {
                    for (DataDbConverter converter : DbConverterPoolHelper.getInstance().getPool().includedDataDbConverters()) {
                        if (converter.matches(oldVersion, newVersion)) {
                            converter.convert(meta, db, dir, context);
                        }
                    }
                } catch (SQLException e) {
                    throw new android.database.SQLException(e.getMessage(), e);
                }
            }
        };
        data.getWritableDatabase();
        data.close();
        meta.close();
        listener.onProjectOpened(name);
    }
}
