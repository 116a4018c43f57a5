/*
 * Supplies this app's database upgrade steps and seed scripts by filling in the hooks of
 * DbConverterPoolHelper.DbConverterPool. There is one list of meta-database converters and one of
 * data-database converters, and they mix app-local classes with ones from the mapdata and
 * mlasextension libraries. Each list method builds a new list of new converter objects on every
 * call, so callers can change what they get without touching later results.
 */
package pl.com.norveno.android.apps.mlaspro8.db;

import java.util.ArrayList;
import java.util.List;

import pl.com.norveno.android.libs.mapdata.db.converters.DataDbConverter;
import pl.com.norveno.android.libs.mapdata.db.converters.DbConverterPoolHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.MetaDbConverter;
import pl.com.norveno.android.libs.mapdata.db.converters.OneToThreeDataDbConverter;
import pl.com.norveno.android.libs.mapdata.db.converters.ThreeToSixDataDbConverter;
import pl.com.norveno.android.libs.mlasextension.db.EighteenToNineteenMetaConverter;
import pl.com.norveno.android.libs.mlasextension.db.MLasEighteenToNineteenDataDbConverter;
import pl.com.norveno.android.libs.mlasextension.db.MLasSeventeenToEighteen;
import pl.com.norveno.android.libs.mlasextension.db.MLasSeventeenToEighteenDataDbConverter;
import pl.com.norveno.android.libs.mlasextension.db.MLasSixteenToSeventeen;
import pl.com.norveno.android.libs.mlasextension.db.MLasThreeToSixDataDbConverter;
import pl.com.norveno.android.libs.mlasextension.db.NineteenToTwentyMetaConverter;
import pl.com.norveno.android.libs.mlasextension.db.TwentyOneToTwentyTwoMetaConverter;
import pl.com.norveno.android.libs.mlasextension.db.TwentyToTwentyOneMetaConverter;
import pl.com.norveno.android.libs.mlasextension.db.TwentyTwoToTwentyThreeMetaConverter;

public class MLasProDbConverterPool extends DbConverterPoolHelper.DbConverterPool {

    /**
     * SQL resource paths that getDbSeedFiles hands back in this order, with the schema script
     * ahead of the second seed script.
     */
    private static final String[] DB_SEED_FILES = new String[]
            {
                    "sql/database_schema.sql",
                    "sql/nad_epsgs.sql"
            };

    @Override
    public List<MetaDbConverter> includedMetaDbConverters() {
        // Kept in ascending source-version order, from five up to twenty-three. A fresh list
        // with fresh converters is built on each call.
        List<MetaDbConverter> converters = new ArrayList<>();
        converters.add(new MLasProFiveToSevenMetaDbConverter());
        converters.add(new MLasProTenToTwelveMetaDbConverter());
        converters.add(new MLasProThirteenToFourteenMetaDbConverter());
        converters.add(new MLasProFourteenToFifteenMetaDbConverter());
        converters.add(new MLasSixteenToSeventeen());
        converters.add(new MLasSeventeenToEighteen());
        converters.add(new EighteenToNineteenMetaConverter());
        converters.add(new NineteenToTwentyMetaConverter());
        converters.add(new TwentyToTwentyOneMetaConverter());
        converters.add(new TwentyOneToTwentyTwoMetaConverter());
        converters.add(new TwentyTwoToTwentyThreeMetaConverter());
        return converters;
    }

    @Override
    public List<DataDbConverter> includedDataDbConverters() {
        // Listed in ascending order of the versions the class names cite, from one-to-three up to
        // eighteen-to-nineteen. The library's three-to-six converter is followed by the MLas one
        // of the same span, so both are included. A new converter should be placed to keep this
        // order.
        List<DataDbConverter> converters = new ArrayList<>();
        converters.add(new OneToThreeDataDbConverter());
        converters.add(new ThreeToSixDataDbConverter());
        converters.add(new MLasThreeToSixDataDbConverter());
        converters.add(new MLasSmthToTenDataDbConverter());
        converters.add(new MLasTenToElevenDataDbConverter());
        converters.add(new MLasSeventeenToEighteenDataDbConverter());
        converters.add(new MLasEighteenToNineteenDataDbConverter());
        return converters;
    }

    @Override
    public String[] getDbSeedFiles() {
        // Returns the static array itself rather than a copy, so an element written by a caller
        // would show up in every later call.
        return DB_SEED_FILES;
    }
}
