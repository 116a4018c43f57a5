// Stand-in for the maker's map data library: a row of the meta database's layer table.
package pl.com.norveno.android.libs.mapdata.db.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "layer")
public class Layer {
    @DatabaseField(generatedId = true)
    int id;
    @DatabaseField(columnName = "layer_data_id")
    long layerDataId;
    @DatabaseField
    String type;
    @DatabaseField
    String name;
    @DatabaseField
    boolean alterable;
    @DatabaseField(columnName = "virtual_levels")
    int virtualLevels;
}
