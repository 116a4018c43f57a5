/*
 * Holds the pro edition's static registration steps, which the application calls from its
 * lifecycle hooks in a set order: version registration early, then extensions, then late
 * extensions after the base ones, plus command factories. Most steps register a pro or extended
 * implementation with a base factory. Two feature states from AppFeatures gate parts of this.
 * Notes exchange decides both the notes settings item and its command factory, and the advanced
 * GPS receiver state decides whether an RTK reader is added.
 */
package pl.com.norveno.android.apps.mlaspro8;

import pl.com.norveno.android.amldata.dataimport.ShpFileImportTaskFactory;
import pl.com.norveno.android.apps.mlaspro8.activities.commands.StartMLasProAboutActivityCommand;
import pl.com.norveno.android.apps.mlaspro8.activities.commands.StartMLasProUpdateActivityCommand;
import pl.com.norveno.android.libs.commons.android.AppRelease;
import pl.com.norveno.android.libs.commons.android.AppReleaseVersion;
import pl.com.norveno.android.libs.commons.commands.CommandFactoryContainer;
import pl.com.norveno.android.libs.features.AppFeatureState;
import pl.com.norveno.android.libs.features.AppFeatures;
import pl.com.norveno.android.libs.gps.service.GpsComponentFactory;
import pl.com.norveno.android.libs.mlas.activities.commands.StartAppAboutActivityCommandFactory;
import pl.com.norveno.android.libs.mlas.activities.commands.StartUpdateActivityCommandFactory;
import pl.com.norveno.android.libs.mlas.dialogs.DataDialogFactory;
import pl.com.norveno.android.libs.mlas.dialogs.commands.ShowCrashReportDialogCommandFactory;
import pl.com.norveno.android.libs.mlas.dialogs.commands.ShowDataManagementDialogCommandFactory;
import pl.com.norveno.android.libs.mlas.dialogs.commands.StartLayerMeasurementCommandFacotry;
import pl.com.norveno.android.libs.mlas.dialogs.commands.StartNotesSettingsCommandFactory;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItemListFactory;
import pl.com.norveno.android.libs.mlasextension.amldataimport.ShpFileImportExtendedTask;
import pl.com.norveno.android.libs.mlasextension.components.GotoObjectExtendedMapComponentFactory;
import pl.com.norveno.android.libs.mlasextension.dialogs.DataExtendedDialogFactory;
import pl.com.norveno.android.libs.mlasextension.dialogs.commands.ShowMlasProCrashReportDialogCommand;
import pl.com.norveno.android.libs.mlasextension.dialogs.commands.ShowMlasProDataManagementDialogCommand;
import pl.com.norveno.android.libs.mlasextension.dialogs.commands.StartExtLayerMeasurementCommand;
import pl.com.norveno.android.libs.mlasextension.dialogs.commands.StartMlasProNotesSettingsCommand;
import pl.com.norveno.android.libs.mlasextension.mapview.SearchStyleHelper;
import pl.com.norveno.android.libs.mlasextension.settings.SettingsDataMlasLiteItemFactory;
import pl.com.norveno.android.libs.mlasextension.settings.SettingsMeasurementMlasItemFactory;
import pl.com.norveno.android.libs.mlasextension.settings.SettingsNotesMlasProItemFactory;
import pl.com.norveno.android.libs.mlasextension.settings.SettingsUpdateMlasLiteItemFactory;
import pl.com.norveno.android.libs.mlasextension.toolbar.MLasProToolbarItemListFactory;
import pl.com.norveno.android.libs.rtk.RtkGpsReader;
import pl.com.norveno.android.mapview.components.GotoObjectMapComponentFactory;
import pl.com.norveno.android.settings.SettingsDataItemFactory;
import pl.com.norveno.android.settings.SettingsMeasurementItemFactory;
import pl.com.norveno.android.settings.SettingsNotesItemFactory;
import pl.com.norveno.android.settings.SettingsUpdateItemFactory;
import pl.com.norveno.android.tileproviders.TopLayerVectorProvider;

public final class MLasProExtensionManager {
    /**
     * Release descriptor built from the build flavor and build type, so each flavor and type
     * combination registers a matching version.
     */
    private final static AppReleaseVersion MLAS_PRO = new AppReleaseVersion("MLAS_PRO", "mLas Pro", BuildConfig.FLAVOR, BuildConfig.BUILD_TYPE);

    public static void earlyExtensionRegistration() {
        AppRelease.registerVersion(MLAS_PRO);
    }


    public static void registerExtensions() {
        // Each call registers a pro or extended implementation with a base factory. The shared
        // INSTANCE or DEFAULT_FACTORY objects are passed, except for the goto-object factory,
        // which is constructed here.
        ToolbarItemListFactory.registerInstance(MLasProToolbarItemListFactory.INSTANCE);
        GotoObjectMapComponentFactory.registerInstance(new GotoObjectExtendedMapComponentFactory());
        DataDialogFactory.registerInstance(DataExtendedDialogFactory.INSTANCE);
        SettingsDataItemFactory.registerInstance(SettingsDataMlasLiteItemFactory.INSTANCE);
        SettingsMeasurementItemFactory.registerInstance(SettingsMeasurementMlasItemFactory.INSTANCE);
        // When notes exchange is not enabled, the notes settings factory is not registered.
        // registerCommandFactories applies the same check, so the settings item and its command
        // are registered together or not at all.
        if (isNotesExchangeAviable()) {
            SettingsNotesItemFactory.registerInstance(SettingsNotesMlasProItemFactory.INSTANCE);
        }
        SettingsUpdateItemFactory.registerInstance(SettingsUpdateMlasLiteItemFactory.INSTANCE);
        ShpFileImportTaskFactory.registerInstance(ShpFileImportExtendedTask.DEFAULT_FACTORY);
        // Turns the GPS info panel on, then installs selection styles generated from the search
        // style rules.
        GpsComponentFactory.getInstance().setAvailabilityOfGpsInfoPanel(true);
        TopLayerVectorProvider.registerSelectionStyles(SearchStyleHelper.generateSelectionRules());
    }

    // extensions registered after the base application's extensions
    public static void registerLateExtensions(){
        // Only the ENABLED state adds the RTK reader; any other state skips it. The reader goes to
        // the GpsComponentFactory singleton after the base extensions have registered.
        if(AppFeatures.getInstance().stateOfAdvancedGpsReceiver().equals(AppFeatureState.ENABLED)) {
            GpsComponentFactory.getInstance().registerGpsComponent(new RtkGpsReader());
        }
    }

    public static void registerCommandFactories(CommandFactoryContainer commandFactoryContainer) {
        // Each entry pairs a base factory class, used as the key, with the pro command's FACTORY.
        commandFactoryContainer.registerFactory(StartAppAboutActivityCommandFactory.class, StartMLasProAboutActivityCommand.FACTORY);
        commandFactoryContainer.registerFactory(StartUpdateActivityCommandFactory.class, StartMLasProUpdateActivityCommand.FACTORY);
        commandFactoryContainer.registerFactory(ShowDataManagementDialogCommandFactory.class, ShowMlasProDataManagementDialogCommand.FACTORY);
        commandFactoryContainer.registerFactory(ShowCrashReportDialogCommandFactory.class, ShowMlasProCrashReportDialogCommand.FACTORY);
        commandFactoryContainer.registerFactory(StartLayerMeasurementCommandFacotry.class, StartExtLayerMeasurementCommand.FACTORY);

        if (isNotesExchangeAviable()) {
            commandFactoryContainer.registerFactory(StartNotesSettingsCommandFactory.class, StartMlasProNotesSettingsCommand.FACTORY);
        }
    }

    /**
     * True only when the notes exchange state equals ENABLED. It is read on each call, so the two
     * callers could disagree if the state changes between them.
     */
    private static boolean isNotesExchangeAviable() {
        return AppFeatures.getInstance().stateOfNotesExchange().equals(AppFeatureState.ENABLED);
    }
}
