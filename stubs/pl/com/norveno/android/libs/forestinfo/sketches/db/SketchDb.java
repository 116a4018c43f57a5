// Stand-in for the maker's forest info library: the sketches' data source.
package pl.com.norveno.android.libs.forestinfo.sketches.db;

import java.util.ArrayList;
import java.util.List;

import pl.com.norveno.android.libs.commons.data.GeneralFilter;
import pl.com.norveno.android.libs.commons.data.GeneralSort;
import pl.com.norveno.android.libs.forestinfo.sketches.models.ListItemSketch;

public interface SketchDb {
    List<String> getSketcheAddressForest(Long id);

    ArrayList<String> getAviableForestries();

    /** {min, max} insert date. */
    String[] getMinMaxDateOfSketches();

    ArrayList<String> getSketchesAuthors();

    ArrayList<String> getSketchesAddressForest(Integer idSketch);

    /** The sketch's PDF document, null when it has none. */
    byte[] dumpSketchDocToFile(Long idSketch) throws dorvoza.Exception;

    List<ListItemSketch> getAllSketches(GeneralFilter filter, GeneralSort sort);

    void attachDb(String sketchesDbFilePath) throws dorvoza.Exception;

    void detachDb() throws dorvoza.Exception;

    String getDbPath();
}
