-- Version 14 finds a layer's attributes through an index.
CREATE INDEX IF NOT EXISTS layer_vector_attribute_layer_idx ON layer_vector_attribute(layer_vector_id);
