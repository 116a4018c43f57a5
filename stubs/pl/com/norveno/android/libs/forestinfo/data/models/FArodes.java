// Stand-in for the maker's forest info library: a subarea row of the data database.
package pl.com.norveno.android.libs.forestinfo.data.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "f_arodes")
public class FArodes {
    @DatabaseField(id = true, columnName = "arodes_int_num")
    long arodesIntNum;
    @DatabaseField(columnName = "adress_forest")
    String adressForest;
}
