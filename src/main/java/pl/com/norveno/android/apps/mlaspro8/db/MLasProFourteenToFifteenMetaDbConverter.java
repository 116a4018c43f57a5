/*
 * Upgrades a meta database below version fifteen by running, one after another, the SQL statements
 * of a raw resource. It commits and ends the transaction the caller has open, runs the statements
 * outside any transaction, and then opens a fresh one. In this way the caller still has an open
 * transaction when convert returns.
 */
package pl.com.norveno.android.apps.mlaspro8.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.List;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.commons.content.res.SQLRawResourcesTextReader;
import pl.com.norveno.android.libs.mapdata.db.MetaDatabaseHelper;
import pl.com.norveno.android.libs.mapdata.db.converters.MetaDbConverter;

public class MLasProFourteenToFifteenMetaDbConverter extends MetaDbConverter {

    /** {@inheritDoc} */
    @Override
    public boolean matches(final int oldDbVersion, final int newDbVersion) {
        // True for any old version below fifteen whatever the target, so an upgrade from 10 to 23
        // also runs this step.
        return oldDbVersion < 15;
    }

    /** {@inheritDoc} */
    @Override
    public void convert(final MetaDatabaseHelper helper,
                        final SQLiteDatabase database,
                        final File workingDirectory,
                        final Context context) {
        // Marking success before ending makes endTransaction commit the caller's earlier work
        // instead of rolling it back. A transaction must therefore be open on entry.
        database.setTransactionSuccessful();
        database.endTransaction();
        final SQLRawResourcesTextReader reader = new SQLRawResourcesTextReader(context.getResources(), "UTF-8");
        final List<String> statements = reader.readLines(R.raw.metabase_fourteen_to_fifteen);
        try {
            for (final String statement : statements) {
                // With no transaction open, each statement commits by itself, so when one fails
                // the statements before it stay applied.
                database.execSQL(statement);
            }
        } finally {
            // Reopens a transaction so the caller again has the one it had open before this
            // method, also when a statement fails.
            database.beginTransaction();
        }
    }

}
