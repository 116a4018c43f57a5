/*
 * Application subclass that adds the pro edition's registrations to the base application's
 * lifecycle hooks, with each override calling its super method at a fixed point. Early and
 * command-factory registration run the pro step before the base one. Extension registration puts
 * the base call between a pro step and a late pro step. Component setup runs the base step first,
 * then installs the converter pool, symbol picker extension, default project, license module and
 * multimedia storage.
 */
package pl.com.norveno.android.apps.mlaspro8;

import android.content.Context;

import pl.com.norveno.android.analytics.AnalyticsUserProperties;
import pl.com.norveno.android.apps.mlaspro8.db.MLasProDbConverterPool;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicenseRegistrationModule;
import pl.com.norveno.android.libs.commons.commands.CommandFactoryContainer;
import pl.com.norveno.android.libs.commons.crashlytics.CrashlyticsSettings;
import pl.com.norveno.android.libs.mapdata.db.converters.DbConverterPoolHelper;
import pl.com.norveno.android.libs.mapdata.projects.MapProjectManager;
import pl.com.norveno.android.libs.mlas.MLasApplication;
import pl.com.norveno.android.libs.mlas.activities.SymbolPickerActivity;
import pl.com.norveno.android.libs.mlasextension.activities.utils.SymbolPickerFontExtension;
import pl.com.norveno.android.libs.multimedia.cache.MultimediaStorage;

public class MLasProApplication extends MLasApplication {
    private static final int DEFAULT_PROJECT_EPSG = 2180;
    private static final String DEFAULT_PROJECT_NAME = "main";

    @Override
    protected void earlyExtensionRegistration() {
        MLasProExtensionManager.earlyExtensionRegistration();
        AnalyticsUserProperties.setApplicationType(this, "mLas Pro");
        CrashlyticsSettings.setFlavorCustomKey(BuildConfig.FLAVOR);
        super.earlyExtensionRegistration();
    }

    @Override
    protected void registerExtensions() {
        MLasProExtensionManager.registerExtensions();
        // The base extensions register between the pro extensions and the late ones, so the late
        // step runs only after the base call returns.
        super.registerExtensions();
        MLasProExtensionManager.registerLateExtensions();
    }

    @Override
    protected void initializeComponents(Context context) {
        super.initializeComponents(context);
        DbConverterPoolHelper.initInstance(new MLasProDbConverterPool());
        SymbolPickerActivity.setSymbolPickerExtension(new SymbolPickerFontExtension());
        // Opens the project named "main" with the EPSG constant 2180, using the application
        // context and no listener.
        MapProjectManager.openProject(DEFAULT_PROJECT_NAME, DEFAULT_PROJECT_EPSG, getApplicationContext(), MapProjectManager.NO_LISTENER);
        AppLicenseRegistrationModule.registerInstance(context);
        MultimediaStorage.registerInstance(context);
    }

    @Override
    protected void registerCommandFactories(CommandFactoryContainer commandFactoryContainer) {
        MLasProExtensionManager.registerCommandFactories(commandFactoryContainer);
        super.registerCommandFactories(commandFactoryContainer);
    }
}
