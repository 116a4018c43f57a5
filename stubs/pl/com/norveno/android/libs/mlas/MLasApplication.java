// Stand-in for the maker's mLas library: the base application's ordered start-up.
package pl.com.norveno.android.libs.mlas;

import android.app.Application;
import android.content.Context;

import pl.com.norveno.android.libs.commons.commands.CommandFactoryContainer;
import pl.com.norveno.android.libs.mlas.activities.commands.StartAppAboutActivityCommand;
import pl.com.norveno.android.libs.mlas.activities.commands.StartAppAboutActivityCommandFactory;
import pl.com.norveno.android.libs.properties.AppProperties;

public class MLasApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppProperties.init(this);
        earlyExtensionRegistration();
        registerExtensions();
        initializeComponents(this);
        registerCommandFactories(CommandFactoryContainer.getInstance());
    }

    protected void earlyExtensionRegistration() {
    }

    protected void registerExtensions() {
    }

    protected void initializeComponents(Context context) {
    }

    /** The base commands go in only where the app registered none. */
    protected void registerCommandFactories(CommandFactoryContainer container) {
        if (container.getFactory(StartAppAboutActivityCommandFactory.class) == null) {
            container.registerFactory(StartAppAboutActivityCommandFactory.class, args -> new StartAppAboutActivityCommand(args[0]));
        }
    }
}
