// Stand-in for the maker's data library: the current project's data database (data.sqlite).
package pl.com.norveno.android.amldata;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.com.norveno.android.libs.commons.data.GeneralFilter;
import pl.com.norveno.android.libs.commons.data.GeneralSort;
import pl.com.norveno.android.libs.forestinfo.sketches.models.ListItemSketch;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.libs.mapdata.projects.MapProjectManager;
import pl.com.norveno.android.libs.properties.AppProperties;

public class AMLDatabase {
    private static final double MIN_EXTENT = 100; // map units
    private static final String SKETCHES = " FROM g_forest_sketch s LEFT JOIN f_arodes f ON f.arodes_int_num = s.arodes_int_num";
    private static AMLDatabase instance;
    private final String path;
    private final SQLiteDatabase db;

    private AMLDatabase(String path) {
        this.path = path;
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Reopened when the current project changes. */
    public static synchronized AMLDatabase getInstance() {
        String path = getDbPathDefault();
        if (instance == null || !instance.path.equals(path)) {
            if (instance != null) {
                instance.db.close();
            }
            instance = new AMLDatabase(path);
        }
        return instance;
    }

    public static String getDbPathDefault() {
        return AppProperties.getInstance().getVectorDbPath();
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private ArrayList<String> strings(String sql, String... args) {
        ArrayList<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    public List<Long> getLongColumnValues(String table, String column, String where) {
        List<Long> values = new ArrayList<>();
        for (String value : strings("SELECT " + quote(column) + " FROM " + quote(table) + " WHERE " + where)) {
            values.add(Long.valueOf(value));
        }
        return values;
    }

    /** The SRID registered in geometry_columns, else the project's EPSG. */
    public int getLayerCrs(String table) {
        try (Cursor c = db.rawQuery("SELECT srid FROM geometry_columns WHERE f_table_name = ? COLLATE NOCASE", new String[]{table})) {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : MapProjectManager.getCurrentEpsg();
        }
    }

    /** The row's geometry MBR (SpatiaLite blob header) grown to MIN_EXTENT; null if none or CRSs differ. */
    public MapExtent getGeometryExtentWithMinExtent(String table, long id, int fromCrs, int toCrs) {
        if (fromCrs != toCrs) {
            return null;
        }
        byte[] blob = null;
        try (Cursor c = db.rawQuery("SELECT Geometry FROM " + quote(table) + " WHERE rowid = ?", new String[]{String.valueOf(id)})) {
            if (c.moveToFirst()) {
                blob = c.getBlob(0);
            }
        }
        if (blob == null || blob.length < 39 || blob[0] != 0 || blob[38] != 0x7C) {
            return null;
        }
        ByteBuffer header = ByteBuffer.wrap(blob).order(blob[1] == 1 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        double minX = header.getDouble(6), minY = header.getDouble(14), maxX = header.getDouble(22), maxY = header.getDouble(30);
        double halfWidth = Math.max(maxX - minX, MIN_EXTENT) / 2, halfHeight = Math.max(maxY - minY, MIN_EXTENT) / 2;
        double x = (minX + maxX) / 2, y = (minY + maxY) / 2;
        return new MapExtent(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
    }

    /** True when the project holds no subareas. */
    public boolean isDbEmpty() {
        try (Cursor c = db.rawQuery("SELECT EXISTS(SELECT 1 FROM f_arodes) OR EXISTS(SELECT 1 FROM wydz_pol)", null)) {
            return !c.moveToFirst() || c.getInt(0) == 0;
        }
    }

    public ArrayList<String> getSketcheAddressForest(Long id) {
        return strings("SELECT f.adress_forest" + SKETCHES + " WHERE s.id = ?", String.valueOf(id));
    }

    public ArrayList<String> getSketchesAddressForest(Integer idSketch) {
        return getSketcheAddressForest(idSketch.longValue());
    }

    /** Forestries (the first ten characters of the forest address) that have sketches. */
    public ArrayList<String> getAviableForestries() {
        return strings("SELECT DISTINCT substr(f.adress_forest, 1, 10)" + SKETCHES + " WHERE f.adress_forest IS NOT NULL ORDER BY 1");
    }

    public String[] getMinMaxDateOfSketches() {
        try (Cursor c = db.rawQuery("SELECT min(insert_date), max(insert_date) FROM g_forest_sketch", null)) {
            c.moveToFirst();
            return new String[]{c.getString(0), c.getString(1)};
        }
    }

    public ArrayList<String> getSketchesAuthors() {
        return strings("SELECT DISTINCT author FROM g_forest_sketch WHERE author IS NOT NULL ORDER BY 1");
    }

    public byte[] dumpSketchDocToFile(Long idSketch) throws dorvoza.Exception {
        try (Cursor c = db.rawQuery("SELECT sketch_doc FROM g_forest_sketch WHERE id = ?", new String[]{String.valueOf(idSketch)})) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        } catch (SQLException e) {
            throw new dorvoza.Exception(e.getMessage());
        }
    }

    public List<ListItemSketch> getAllSketches(GeneralFilter filter, GeneralSort sort) {
        StringBuilder sql = new StringBuilder("SELECT s.id, f.adress_forest, s.author, s.insert_date").append(SKETCHES).append(" WHERE 1");
        List<String> args = new ArrayList<>();
        if (filter != null) {
            condition(sql, args, " AND f.adress_forest LIKE ?", filter.forestry == null ? null : filter.forestry + "%");
            condition(sql, args, " AND s.author = ?", filter.author);
            condition(sql, args, " AND substr(s.insert_date, 1, 10) >= ?", filter.dateFrom);
            condition(sql, args, " AND substr(s.insert_date, 1, 10) <= ?", filter.dateTo);
        }
        boolean known = sort != null && Arrays.asList("id", "adress_forest", "author", "insert_date").contains(sort.column);
        sql.append(" ORDER BY ").append(known ? sort.column : "insert_date").append(sort == null || sort.ascending ? " ASC" : " DESC");
        List<ListItemSketch> sketches = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (c.moveToNext()) {
                sketches.add(new ListItemSketch(c.getLong(0), c.getString(1), c.getString(2), c.getString(3)));
            }
        }
        return sketches;
    }

    private static void condition(StringBuilder sql, List<String> args, String condition, String value) {
        if (value != null) {
            sql.append(condition);
            args.add(value);
        }
    }

    public void attach_other_db(String path) throws dorvoza.Exception {
        try {
            db.execSQL("ATTACH DATABASE ? AS other_db", new Object[]{path});
        } catch (SQLException e) {
            throw new dorvoza.Exception(e.getMessage());
        }
    }

    public void detach_other_db() throws dorvoza.Exception {
        try {
            db.execSQL("DETACH DATABASE other_db");
        } catch (SQLException e) {
            throw new dorvoza.Exception(e.getMessage());
        }
    }
}
