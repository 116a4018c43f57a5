-- Seeds a project's new meta and data databases, one statement per line. Meta tables:
CREATE TABLE layer_vector(id INTEGER PRIMARY KEY, crs INTEGER, data_table_name TEXT, type TEXT, editable INTEGER, measure_group TEXT, avg_geometry_points REAL, avg_geometry_size REAL, attribution TEXT);
CREATE TABLE layer(id INTEGER PRIMARY KEY, layer_data_id INTEGER, type TEXT, name TEXT, alterable INTEGER, virtual_levels INTEGER DEFAULT 0);
CREATE TABLE style(id INTEGER PRIMARY KEY, name TEXT, sld_xml TEXT);
CREATE TABLE map_layer(id INTEGER PRIMARY KEY, map_id INTEGER, layer_id INTEGER, style_id INTEGER, name TEXT, visible INTEGER, opacity INTEGER, order_key INTEGER, alterable INTEGER);
CREATE TABLE layer_vector_attribute(id INTEGER PRIMARY KEY, layer_vector_id INTEGER, name TEXT, column_name TEXT, type TEXT, length INTEGER, order_key INTEGER, visible INTEGER, required INTEGER);
CREATE TABLE layer_vector_attribute_dict(id INTEGER PRIMARY KEY, layer_vector_attribute_id INTEGER, value TEXT, description TEXT, UNIQUE(layer_vector_attribute_id, value));
-- Indexes added by the meta converters 10-12 to 22-23.
CREATE INDEX layer_vector_table_idx ON layer_vector(data_table_name);
CREATE INDEX layer_vector_attribute_layer_idx ON layer_vector_attribute(layer_vector_id);
CREATE INDEX layer_data_idx ON layer(layer_data_id);
CREATE INDEX map_layer_layer_idx ON map_layer(layer_id);
CREATE INDEX map_layer_order_idx ON map_layer(map_id, order_key);
CREATE INDEX map_layer_style_idx ON map_layer(style_id);
CREATE INDEX style_name_idx ON style(name);
CREATE INDEX layer_vector_attribute_column_idx ON layer_vector_attribute(column_name);
CREATE INDEX layer_type_idx ON layer(type);
CREATE INDEX layer_vector_measure_group_idx ON layer_vector(measure_group);
-- Data tables:
CREATE TABLE geometry_columns(f_table_name TEXT, f_geometry_column TEXT, srid INTEGER);
CREATE UNIQUE INDEX geometry_columns_idx ON geometry_columns(f_table_name COLLATE NOCASE, f_geometry_column COLLATE NOCASE);
CREATE TABLE f_arodes(arodes_int_num INTEGER PRIMARY KEY, adress_forest TEXT);
CREATE TABLE wydz_pol(PK_UID INTEGER PRIMARY KEY, adr_les TEXT, Geometry BLOB);
CREATE TABLE f_parcel(parcel_int_num INTEGER PRIMARY KEY);
CREATE TABLE f_community(community_int_num INTEGER PRIMARY KEY);
CREATE TABLE f_parcel_land_use(parcel_int_num INTEGER, shape_nr INTEGER);
CREATE TABLE f_arod_land_use(arodes_int_num INTEGER, parcel_int_num INTEGER, shape_nr INTEGER);
CREATE TABLE f_object_measures(object_ref INTEGER, plan_pos INTEGER, plan_year INTEGER);
CREATE TABLE c_wood_head(plan_pos INTEGER, orig_document_dat TEXT, wood_dat TEXT);
CREATE TABLE fc_object_measures(object_ref INTEGER, upd_dat TEXT);
CREATE TABLE a_cost_entry(arodes_int_num INTEGER, booking_dat TEXT);
CREATE TABLE rn_zlc_odb(nr_zlc TEXT, ins_dat TEXT);
CREATE TABLE rn_zlc_poz_odb(nr_zlc TEXT, arodes_int_num INTEGER);
CREATE TABLE rn_zest_odb(nr_zlc TEXT, ins_dat TEXT);
CREATE TABLE ac_lok(object_ref INTEGER, rok INTEGER);
CREATE TABLE g_forest_sketch(id INTEGER PRIMARY KEY, arodes_int_num INTEGER, author TEXT, insert_date TEXT, sketch_doc BLOB, Geometry BLOB);
CREATE TABLE d_odcinek(id_odcinka INTEGER PRIMARY KEY, Geometry BLOB);
CREATE TABLE c_storage(id INTEGER PRIMARY KEY, adress_forest TEXT, name TEXT);
