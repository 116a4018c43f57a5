// Stand-in for the maker's map library: the go-to-object component factory.
package pl.com.norveno.android.mapview.components;

public class GotoObjectMapComponentFactory {
    private static GotoObjectMapComponentFactory instance = new GotoObjectMapComponentFactory();

    public static void registerInstance(GotoObjectMapComponentFactory factory) {
        instance = factory;
    }

    public static GotoObjectMapComponentFactory getInstance() {
        return instance;
    }
}
