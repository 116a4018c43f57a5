/*
 * Verifies the schema converters that upgrade meta.sqlite and the data database when a project
 * opens. Each test ages a database: it runs setup SQL, writes an older user version and closes the
 * file. It then opens project "main" through MapProjectManager so the converters run, and queries
 * a freshly opened handle. Both files must end at their latest versions, 23 for meta and 19 for
 * data. ODN and DICT are shared SQL fragments for counting a layer's attributes and listing
 * dictionary values.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.com.norveno.android.libs.mapdata.projects.MapProjectManager;
import pl.com.norveno.android.libs.properties.AppProperties;

@RunWith(RobolectricTestRunner.class)
public class DbConvertersTest {
    /**
     * Prefix that counts the attributes of a vector layer; callers append the condition, either a
     * layer id or a data table name.
     */
    private static final String ODN = "SELECT count(*) FROM layer_vector_attribute JOIN layer_vector v ON v.id = layer_vector_id WHERE ";
    /**
     * Tail of a query over dictionary values joined to their attribute; callers prepend the SELECT
     * list and append the condition.
     */
    private static final String DICT = " FROM layer_vector_attribute_dict JOIN layer_vector_attribute a ON a.id = layer_vector_attribute_id WHERE ";

    /**
     * meta.sqlite lives in the same directory as the vector data database, so its path is built
     * from that file's parent.
     */
    private static SQLiteDatabase meta() {
        return SQLiteDatabase.openDatabase(new File(AppProperties.getInstance().getVectorDbPath()).getParent() + "/meta.sqlite", null, 0);
    }

    // Ages db (sql, then version), then opens the project as the application does.
    private static SQLiteDatabase reopen(SQLiteDatabase db, int version, String... sql) {
        for (String s : sql) {
            db.execSQL(s);
        }
        db.setVersion(version);
        String path = db.getPath();
        // The handle is closed before the project opens so the upgrade sees the aged file, and a
        // new handle is returned because this one is no longer usable.
        db.close();
        MapProjectManager.openProject("main", 2180, RuntimeEnvironment.getApplication(), MapProjectManager.NO_LISTENER);
        return SQLiteDatabase.openDatabase(path, null, 0);
    }

    private static String q(SQLiteDatabase db, String sql) {
        return DatabaseUtils.stringForQuery(db, sql, null);
    }

    @Test
    public void startCreatesMainFromSeedFiles() {
        SQLiteDatabase m = meta(), d = TestSupport.dataDb();
        // The seed files already carry the latest versions, so a fresh start has nothing to
        // convert.
        assertEquals(23, m.getVersion());
        assertEquals(19, d.getVersion());
        assertEquals("2176", q(d, "SELECT epsg FROM nad_epsgs WHERE nadlesnictwo = 'Gryfino'"));
    }

    @Test
    public void metaAtFiveGetsOdnowieniaLayer() {
        SQLiteDatabase m = reopen(meta(), 5, "INSERT INTO layer(type, virtual_levels) VALUES ('WMS', 0)",
                "INSERT INTO layer_vector(id, data_table_name) VALUES (50, 'zreby')", "INSERT INTO layer_vector_attribute(layer_vector_id, column_name) VALUES (50, 'kod_ob')");
        assertEquals(23, m.getVersion());
        // The row reads vector type, layer type, map layer name, style name and attribute count;
        // the count subquery correlates on v.id = l.layer_data_id so only the new layer's
        // attributes are counted, expected 10.
        assertEquals("POLYGON VECTOR Odnowienia pom_odnowienia 10", q(m, "SELECT v.type||' '||l.type||' '||ml.name||' '||s.name||' '||(" + ODN
                + "v.id = l.layer_data_id) FROM layer_vector v JOIN layer l ON l.layer_data_id = v.id JOIN map_layer ml ON layer_id = l.id "
                + "JOIN style s ON s.id = style_id WHERE data_table_name = 'odnowienia'"));
        assertEquals("ODN_N,ODN_S,POPR,UZUP", q(m, "SELECT group_concat(value)" + DICT + "name = 'kod obiektu'"));
        // The zreby layer's kod_ob attribute becomes a DICTIONARY with two values, and the WMS
        // layer inserted with virtual_levels 0 comes out with 2.
        assertEquals("DICTIONARY ZR,ZRZ 2", q(m, "SELECT type||' '||group_concat(value)||' '||(SELECT virtual_levels FROM layer WHERE type = 'WMS')"
                + DICT + "layer_vector_id = 50"));
    }

    @Test
    public void metaAtThirteenRunsOnlyLaterConverters() {
        // From 13 both indexes are dropped but only layer_vector_attribute_layer_idx returns, so
        // the step creating layer_vector_table_idx is skipped; the empty layer_vector shows the
        // odnowienia layer is not added either.
        SQLiteDatabase m = reopen(meta(), 13, "DROP INDEX layer_vector_table_idx", "DROP INDEX layer_vector_attribute_layer_idx");
        assertEquals("layer_vector_attribute_layer_idx", q(m, "SELECT group_concat(name) FROM sqlite_master WHERE name IN ('layer_vector_table_idx', 'layer_vector_attribute_layer_idx')"));
        assertEquals("0", q(m, "SELECT count(*) FROM layer_vector"));
    }

    @Test
    public void existingOdnowieniaMovesTo1Then11() {
        // The first pass adds a new odnowienia layer beside the existing row; the file is then
        // aged to 5 again so the converter meets both names already taken.
        reopen(meta(), 5, "INSERT INTO layer_vector(id, data_table_name) VALUES (50, 'odnowienia')").close();
        SQLiteDatabase m = reopen(meta(), 5);
        // Ordered by id: row 50 became odnowienia1 in the first pass; in the second, the first
        // pass's layer could not take odnowienia1 and became odnowienia11, and the newest layer
        // has id 52.
        assertEquals("odnowienia1,odnowienia11,odnowienia", q(m, "SELECT group_concat(data_table_name) FROM (SELECT * FROM layer_vector ORDER BY id)"));
        assertEquals("52", q(m, "SELECT max(layer_data_id) FROM layer WHERE name = 'odnowienia'"));
        assertEquals("10", q(m, ODN + "v.id = 52"));
    }

    @Test
    public void withoutKodObiektuNoDictionaryLinked() {
        // The trigger silently drops any insert of an attribute named 'kod obiektu', so the layer
        // gets 9 attributes and no dictionary values can be linked.
        SQLiteDatabase m = reopen(meta(), 5,
                "CREATE TRIGGER t BEFORE INSERT ON layer_vector_attribute WHEN NEW.name = 'kod obiektu' BEGIN SELECT RAISE(IGNORE); END");
        assertEquals("9", q(m, ODN + "data_table_name = 'odnowienia'"));
        assertEquals("0", q(m, "SELECT count(*) FROM layer_vector_attribute_dict"));
    }

    @Test
    public void dataAtFiveGetsLaterTables() {
        SQLiteDatabase d = reopen(TestSupport.dataDb(), 5, "DROP INDEX geometry_columns_idx",
                "INSERT INTO geometry_columns VALUES ('wydz_pol', 'Geometry', 2180), ('WYDZ_POL', 'geometry', 2177)", "DROP TABLE f_parcel",
                "DROP TABLE f_object_measures", "DROP TABLE rn_zlc_odb", "DROP TABLE g_forest_sketch", "DROP TABLE d_odcinek");
        assertEquals(19, d.getVersion());
        // The two rows name the same table in different case; only one survives, the one with srid
        // 2177.
        assertEquals("2177", q(d, "SELECT group_concat(srid) FROM geometry_columns"));
        // The dropped index and all five dropped tables exist again, hence 6 names.
        assertEquals("6", q(d, "SELECT count(*) FROM sqlite_master WHERE name IN "
                + "('geometry_columns_idx', 'f_parcel', 'f_object_measures', 'rn_zlc_odb', 'g_forest_sketch', 'd_odcinek')"));
    }
}
