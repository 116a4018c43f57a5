/*
 * Adapts AMLDatabase to the SketchDb interface through an anonymous class. Each of its methods
 * forwards to one database call, passing arguments and results through unchanged.
 * AMLDatabase.getInstance() is fetched again on every call instead of being held, so the adapter
 * keeps no state of its own.
 */
package pl.com.norveno.android.libs.mlasextension.mapview.delegates;

import java.util.ArrayList;
import java.util.List;

import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.libs.commons.data.GeneralFilter;
import pl.com.norveno.android.libs.commons.data.GeneralSort;
import pl.com.norveno.android.libs.forestinfo.sketches.db.SketchDb;
import pl.com.norveno.android.libs.forestinfo.sketches.models.ListItemSketch;

class MLasProSketchesDb {

    /**
     * Returns a new adapter on each call. The class is package-private, so only code in this
     * package can create it.
     */
    public SketchDb getSketchDb(){
        return new SketchDb() {
            @Override
            public List<String> getSketcheAddressForest(Long id) {
                return AMLDatabase.getInstance().getSketcheAddressForest(id);
            }

            @Override
            public ArrayList<String> getAviableForestries() {
                return AMLDatabase.getInstance().getAviableForestries();
            }

            @Override
            public String[] getMinMaxDateOfSketches() {
                return AMLDatabase.getInstance().getMinMaxDateOfSketches();
            }

            @Override
            public ArrayList<String> getSketchesAuthors() {
                return AMLDatabase.getInstance().getSketchesAuthors();
            }

            // Takes an Integer id, while getSketcheAddressForest takes a Long, so the two address
            // look-ups differ in both name and id type.
            @Override
            public ArrayList<String> getSketchesAddressForest(Integer idSketch) {
                return AMLDatabase.getInstance().getSketchesAddressForest(idSketch);
            }

            // dorvoza.Exception propagates to the caller unchanged, as in attachDb and detachDb.
            @Override
            public byte[] dumpSketchDocToFile(Long idSketch) throws dorvoza.Exception {
                return AMLDatabase.getInstance().dumpSketchDocToFile(idSketch);
            }

            @Override
            public List<ListItemSketch> getAllSketches(GeneralFilter filter, GeneralSort sort) {
                return AMLDatabase.getInstance().getAllSketches(filter, sort);
            }

            // Both this method and detachDb forward to the snake_case database calls
            // attach_other_db and detach_other_db, so searching for the interface names will not
            // find the database side.
            @Override
            public void attachDb(String sketchesDbFilePath) throws dorvoza.Exception {
                AMLDatabase.getInstance().attach_other_db(sketchesDbFilePath);
            }

            @Override
            public void detachDb()  throws dorvoza.Exception{
                AMLDatabase.getInstance().detach_other_db();
            }

            // This is the only method that calls AMLDatabase statically instead of going through
            // getInstance().
            @Override
            public String getDbPath() {
                return AMLDatabase.getDbPathDefault();
            }
        };
    }
}
