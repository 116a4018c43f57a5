-- Version 15 finds the layer of a data entry through an index.
CREATE INDEX IF NOT EXISTS layer_data_idx ON layer(layer_data_id);
