// Stand-in for the maker's data library: the registered shapefile import factory.
package pl.com.norveno.android.amldata.dataimport;

public class ShpFileImportTaskFactory {
    private static ShpFileImportTaskFactory instance;

    public static void registerInstance(ShpFileImportTaskFactory factory) {
        instance = factory;
    }

    public static ShpFileImportTaskFactory getInstance() {
        return instance;
    }
}
