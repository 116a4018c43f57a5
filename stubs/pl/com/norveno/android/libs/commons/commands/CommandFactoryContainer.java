// Stand-in for the maker's commons library: command factories by type.
package pl.com.norveno.android.libs.commons.commands;

import java.util.HashMap;
import java.util.Map;

public class CommandFactoryContainer {
    private static final CommandFactoryContainer INSTANCE = new CommandFactoryContainer();
    private final Map<Class<?>, Object> factories = new HashMap<>();

    public static CommandFactoryContainer getInstance() {
        return INSTANCE;
    }

    public synchronized <T> void registerFactory(Class<T> key, T factory) {
        factories.put(key, factory);
    }

    public synchronized <T> T getFactory(Class<T> key) {
        return key.cast(factories.get(key));
    }
}
