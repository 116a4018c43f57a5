/*
 * Gives the sketches screen a SketchDb backed by AMLDatabase, and each getSketchDb call builds a
 * fresh delegate object.
 */
package pl.com.norveno.android.libs.mlasextension.mapview.delegates;

import pl.com.norveno.android.libs.forestinfo.sketches.SketchesActivity;
import pl.com.norveno.android.libs.forestinfo.sketches.db.SketchDb;

public class MLasProSketchesActivity extends SketchesActivity{

    @Override
    public SketchDb getSketchDb() {
        return new MLasProSketchesDb().getSketchDb();
    }
}
