// Stand-in for the maker's map data library: holds the app's converters and seed files.
package pl.com.norveno.android.libs.mapdata.db.converters;

import java.util.List;

public class DbConverterPoolHelper {
    private static DbConverterPoolHelper instance;
    private final DbConverterPool pool;

    private DbConverterPoolHelper(DbConverterPool pool) {
        this.pool = pool;
    }

    public static void initInstance(DbConverterPool pool) {
        instance = new DbConverterPoolHelper(pool);
    }

    public static DbConverterPoolHelper getInstance() {
        return instance;
    }

    public DbConverterPool getPool() {
        return pool;
    }

    public abstract static class DbConverterPool {
        public abstract List<MetaDbConverter> includedMetaDbConverters();

        public abstract List<DataDbConverter> includedDataDbConverters();

        /** Asset paths, run on a new meta and a new data database. */
        public abstract String[] getDbSeedFiles();
    }
}
