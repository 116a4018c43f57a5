/*
 * Upgrades a meta database older than version seven. It first moves any layer already stored under
 * the table name 'odnowienia' to a free name. It then registers a new 'odnowienia' polygon layer
 * together with its style, map entry and ten attributes. Next it replaces all attribute
 * dictionaries and runs statement lists read from raw resources, filling in one list with the id
 * of the new 'kod obiektu' attribute. Finally it adjusts attributes of the 'zreby', 'PNSW' and
 * 'linie' layers. Almost every step finds rows by table, attribute or style name, so the order of
 * the statements matters.
 */
package pl.com.norveno.android.apps.mlaspro8.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.commons.content.res.SQLRawResourcesTextReader;
import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.MetaDbConverter;

public class MLasProFiveToSevenMetaDbConverter extends MetaDbConverter {
    /**
     * Matches whenever the old version is below seven, whatever the target. For example, 5 to 23
     * runs this step, while 7 to 23 does not.
     */
    @Override
    public boolean matches(int oldDbVersion, int newDbVersion) {
        return oldDbVersion < 7;
    }

    @Override
    public void convert(MetaDatabaseHelper helper, SQLiteDatabase database, File workingDirectory, Context context) throws SQLException {
        Log.e(TAG, "Converting from version 5 to version 7");

        // find a free table name to move an existing 'odnowienia' layer out of the way
        String data_table_name = "odnowienia";
        // Appends "1" until no layer_vector row uses the name. For example, if 'odnowienia' and
        // 'odnowienia1' both exist, the loop stops at 'odnowienia11'.
        boolean repeat = true;
        while (repeat) {
            Cursor cursor = database.rawQuery("SELECT count(*) FROM layer_vector WHERE data_table_name='" + data_table_name + "'", null);
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) > 0) {
                    data_table_name += "1";
                } else {
                    repeat = false;
                }
            }
            cursor.close();
        }

        // Renames only when a clash was found. Every rename goes before the inserts, so the
        // subqueries below that look up data_table_name='odnowienia' see just the new row.
        if (!"odnowienia".equalsIgnoreCase(data_table_name)) {
            database.execSQL("UPDATE layer_vector SET data_table_name='" + data_table_name + "' WHERE data_table_name='odnowienia';");
        }

        // New vector layer row that the later lookups by data_table_name='odnowienia' depend on.
        // Its crs, geometry type, editable flag and measure group are fixed here.
        database.execSQL("INSERT INTO layer_vector('crs', 'data_table_name', 'type', 'editable', 'measure_group', 'avg_geometry_points', 'avg_geometry_size', 'attribution')" +
                "VALUES (2180, 'odnowienia', 'POLYGON', '1', 'pomiary', 0.000000, 0.000000, NULL);");
        // Links a generic layer row to the vector row just inserted, found by its table name, and
        // marks it not alterable.
        database.execSQL("INSERT INTO layer('layer_data_id', 'type', 'name', 'alterable')" +
                "VALUES ((SELECT id FROM layer_vector WHERE data_table_name='odnowienia'), 'VECTOR', 'odnowienia', '0');");
        // Single quotes inside the XML are doubled ('') because the whole document is itself an
        // SQL string literal.
        database.execSQL("INSERT INTO style('name', 'sld_xml') VALUES ('pom_odnowienia', '<?xml version=''1.0'' encoding=''UTF-8'' standalone=''no'' ?>\n" +
                "<StyledLayerDescriptor xmlns=\"http://www.opengis.net/sld\" xmlns:ogc=\"http://www.opengis.net/ogc\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" version=\"1.0.0\" xsi:schemaLocation=\"http://www.opengis.net/sld StyledLayerDescriptor.xsd\">\n" +
                "  <NamedLayer>\n" +
                "    <Name>pom_odnowienia</Name>\n" +
                "    <UserStyle>\n" +
                "      <Name>pom_odnowienia</Name>\n" +
                "      <FeatureTypeStyle>\n" +
                "        <Rule>\n" +
                "          <Title>pom_odnowienia</Title>\n" +
                "          <PolygonSymbolizer>\n" +
                "            <Fill>\n" +
                "              <GraphicFill>\n" +
                "                <Graphic>\n" +
                "                  <Mark>\n" +
                "                    <WellKnownName>shape://TIMES</WellKnownName>\n" +
                "                    <Stroke>\n" +
                "                      <CssParameter name=\"stroke\">#FF7B00</CssParameter>\n" +
                "                      <CssParameter name=\"stroke-width\">1.0</CssParameter>\n" +
                "                    </Stroke>\n" +
                "                  </Mark>\n" +
                "                  <Size>10.0</Size>\n" +
                "                </Graphic>\n" +
                "              </GraphicFill>\n" +
                "            </Fill>\n" +
                "            <Stroke>\n" +
                "              <CssParameter name=\"stroke\">#C96817</CssParameter>\n" +
                "              <CssParameter name=\"stroke-width\">0.33333334</CssParameter>\n" +
                "              <CssParameter name=\"stroke-dasharray\">10.0 10.0</CssParameter>\n" +
                "            </Stroke>\n" +
                "          </PolygonSymbolizer>\n" +
                "        </Rule>\n" +
                "      </FeatureTypeStyle>\n" +
                "    </UserStyle>\n" +
                "  </NamedLayer>\n" +
                "</StyledLayerDescriptor>')");
        // The style id is found by matching both the name and the full XML, so this text must stay
        // identical to the one inserted above, or the subquery finds no row. order_key is one
        // above the current maximum among rows with a null map_id, which puts the layer after
        // them. If there are no such rows, max() gives NULL and so does NULL+1.
        database.execSQL("INSERT INTO map_layer(`map_id`, `layer_id`, `style_id`, `name`, `visible`, `opacity`, `order_key`, 'alterable')" +
                "VALUES (null, " +
                "(SELECT layer.id FROM layer JOIN layer_vector ON layer.layer_data_id=layer_vector.id WHERE layer_vector.data_table_name='odnowienia' AND layer.type ='VECTOR') , " +
                "(SELECT id FROM style WHERE name ='pom_odnowienia' AND sld_xml ='<?xml version=''1.0'' encoding=''UTF-8'' standalone=''no'' ?>\n" +
                "<StyledLayerDescriptor xmlns=\"http://www.opengis.net/sld\" xmlns:ogc=\"http://www.opengis.net/ogc\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" version=\"1.0.0\" xsi:schemaLocation=\"http://www.opengis.net/sld StyledLayerDescriptor.xsd\">\n" +
                "  <NamedLayer>\n" +
                "    <Name>pom_odnowienia</Name>\n" +
                "    <UserStyle>\n" +
                "      <Name>pom_odnowienia</Name>\n" +
                "      <FeatureTypeStyle>\n" +
                "        <Rule>\n" +
                "          <Title>pom_odnowienia</Title>\n" +
                "          <PolygonSymbolizer>\n" +
                "            <Fill>\n" +
                "              <GraphicFill>\n" +
                "                <Graphic>\n" +
                "                  <Mark>\n" +
                "                    <WellKnownName>shape://TIMES</WellKnownName>\n" +
                "                    <Stroke>\n" +
                "                      <CssParameter name=\"stroke\">#FF7B00</CssParameter>\n" +
                "                      <CssParameter name=\"stroke-width\">1.0</CssParameter>\n" +
                "                    </Stroke>\n" +
                "                  </Mark>\n" +
                "                  <Size>10.0</Size>\n" +
                "                </Graphic>\n" +
                "              </GraphicFill>\n" +
                "            </Fill>\n" +
                "            <Stroke>\n" +
                "              <CssParameter name=\"stroke\">#C96817</CssParameter>\n" +
                "              <CssParameter name=\"stroke-width\">0.33333334</CssParameter>\n" +
                "              <CssParameter name=\"stroke-dasharray\">10.0 10.0</CssParameter>\n" +
                "            </Stroke>\n" +
                "          </PolygonSymbolizer>\n" +
                "        </Rule>\n" +
                "      </FeatureTypeStyle>\n" +
                "    </UserStyle>\n" +
                "  </NamedLayer>\n" +
                "</StyledLayerDescriptor>'),'Odnowienia',1,100, (SELECT max(order_key)+1 FROM map_layer WHERE map_id is null), 1);");

        // Attributes get order_key 1 to 10. 'kod obiektu' (column kod_ob) is a required DICTIONARY
        // attribute, and its id is used further down. The last five (guid, dates, user, Geometry)
        // are required but hidden. Each insert looks up the layer id again by table name.
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'kod obiektu' , 'kod_ob' , 'DICTIONARY', 255, 1, 1, 1);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'uwagi' , 'uwagi' , 'STRING', 255, 2, 1, 0);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'zdjęcia' , 'photos' , 'PHOTO', 255, 3, 1, 0);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'filmy' , 'movies' , 'MOVIE', 255, 4, 1, 0);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'notatki głosowe' , 'records' , 'RECORD', 255, 5, 1, 0);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'guid' , 'guid' , 'UUID', 36, 6, 0, 1);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'add_date' , 'add_date' , 'CREATE_DATE', 19, 7, 0, 1);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'mod_date' , 'mod_date' , 'MOD_DATE', 19, 8, 0, 1);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'user_name' , 'user_name' , 'USER', 255, 9, 0, 1);");
        database.execSQL("INSERT INTO layer_vector_attribute ('layer_vector_id', 'name', 'column_name', 'type', 'length', 'order_key', 'visible', 'required') VALUES ((SELECT id FROM layer_vector WHERE data_table_name = 'odnowienia' ) , 'Geometry' , 'Geometry' , 'MULTIPOLYGON', 0, 10, 0, 1);");

        // Removes the dictionary entries of every layer, not just the new one, so after this step
        // the resource's statements define all the dictionary contents.
        database.execSQL("DELETE FROM layer_vector_attribute_dict;");
        // One reader decodes every raw SQL resource below as UTF-8 and returns its statements as a
        // list of lines.
        SQLRawResourcesTextReader reader = new SQLRawResourcesTextReader(context.getResources(), "UTF-8");
        List<String> inserts = reader.readLines(R.raw.metabase_add_dictionaries_if_not_exsist);
        for (String sql : inserts) {
            database.execSQL(sql);
        }

        // -1 stays as the value when the lookup finds no row. Since real ids here are positive,
        // the check below then skips the dictionary inserts for the new layer.
        int id_kod_obiektu = -1;
        Cursor cursor = database.rawQuery("SELECT layer_vector_attribute.id FROM layer_vector_attribute JOIN layer_vector ON layer_vector_attribute.layer_vector_id=layer_vector.id WHERE layer_vector.data_table_name='odnowienia' AND layer_vector_attribute.name='kod obiektu'", null);
        if (cursor.moveToFirst()) {
            id_kod_obiektu = cursor.getInt(0);
        }
        cursor.close();

        inserts.clear();
        if (id_kod_obiektu > 0) {
            inserts = reader.readLines(R.raw.metabase_add_dictionaries_to_odnowienia_if_not_exsist);
            for (String sql : inserts) {
                // Each line is used as a String.format pattern with the attribute id as its only
                // argument. For example, with id 42 a %d in the line becomes 42, and a literal
                // percent sign would need to be written %%.
                database.execSQL(String.format(sql, id_kod_obiektu));
            }
        }

        inserts.clear();
        // Run as read, with no substitution, after the new layer and its attributes exist.
        inserts = reader.readLines(R.raw.metabase_add_default_styles_for_odnowienia);
        for (String sql : inserts) {
            database.execSQL(sql);
        }

        inserts.clear();
        // Also run unchanged; these statements do not depend on the new layer.
        inserts = reader.readLines(R.raw.metabase_update_tms_wms_wmts_virtual_levels);
        for (String sql : inserts) {
            database.execSQL(sql);
        }

        // COLLATE NOCASE makes the table and column names match in any letter case. WHERE id =
        // (subquery) changes at most the first row found, and changes nothing when the layer or
        // column is missing.
        database.execSQL("UPDATE layer_vector_attribute SET type = 'DICTIONARY' ," +
                "required = '1' " +
                "WHERE id = (SELECT layer_vector_attribute.id FROM layer_vector_attribute JOIN layer_vector ON layer_vector_attribute.layer_vector_id=layer_vector.id " +
                "WHERE layer_vector.data_table_name='zreby' COLLATE NOCASE " +
                "AND layer_vector_attribute.column_name='kod_ob' COLLATE NOCASE)");
        // Same change as above for the PNSW layer's kod_pnsw column: it becomes a required
        // DICTIONARY attribute.
        database.execSQL("UPDATE layer_vector_attribute SET type = 'DICTIONARY' ," +
                "required = '1' " +
                "WHERE id = (SELECT layer_vector_attribute.id FROM layer_vector_attribute JOIN layer_vector ON layer_vector_attribute.layer_vector_id=layer_vector.id " +
                "WHERE layer_vector.data_table_name='PNSW' COLLATE NOCASE " +
                "AND layer_vector_attribute.column_name='kod_pnsw' COLLATE NOCASE)");
        // Lower-cases the 'linie' attribute names to match the names the new layer uses. Without
        // COLLATE this match is case-sensitive, so only the exact 'Filmy' is renamed.
        database.execSQL("UPDATE layer_vector_attribute SET name = 'filmy' " +
                "WHERE id = (SELECT layer_vector_attribute.id FROM layer_vector_attribute JOIN layer_vector ON layer_vector.id=layer_vector_attribute.layer_vector_id WHERE layer_vector.data_table_name = 'linie' AND layer_vector_attribute.name='Filmy')");
        // Same exact-case rename for the voice-notes attribute of the 'linie' layer.
        database.execSQL("UPDATE layer_vector_attribute SET name = 'notatki głosowe' " +
                "WHERE id = (SELECT layer_vector_attribute.id FROM layer_vector_attribute JOIN layer_vector ON layer_vector.id=layer_vector_attribute.layer_vector_id WHERE layer_vector.data_table_name = 'linie' AND layer_vector_attribute.name='Notatki głosowe')");
    }
}
