-- Version 12 finds layers by their data table through an index.
CREATE INDEX IF NOT EXISTS layer_vector_table_idx ON layer_vector(data_table_name);
