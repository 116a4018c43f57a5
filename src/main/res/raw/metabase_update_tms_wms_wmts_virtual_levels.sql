-- Tile service layers may zoom two levels past the last level the service gives.
UPDATE layer SET virtual_levels = 2 WHERE type IN ('TMS', 'WMS', 'WMTS') AND (virtual_levels IS NULL OR virtual_levels < 2);
