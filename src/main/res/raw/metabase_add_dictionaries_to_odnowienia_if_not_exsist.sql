-- Object codes of the odnowienia layer; %d is the id of its 'kod obiektu' attribute.
INSERT OR IGNORE INTO layer_vector_attribute_dict(layer_vector_attribute_id, value, description) VALUES (%d, 'ODN_N', 'odnowienie naturalne');
INSERT OR IGNORE INTO layer_vector_attribute_dict(layer_vector_attribute_id, value, description) VALUES (%d, 'ODN_S', 'odnowienie sztuczne');
INSERT OR IGNORE INTO layer_vector_attribute_dict(layer_vector_attribute_id, value, description) VALUES (%d, 'POPR', 'poprawka');
INSERT OR IGNORE INTO layer_vector_attribute_dict(layer_vector_attribute_id, value, description) VALUES (%d, 'UZUP', 'uzupełnienie');
