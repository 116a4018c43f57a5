/*
 * Drives the main map screen of this app variant on top of MLasExtendedMainActivity. On every
 * start it checks license registration and crash-report consent, then runs the notes backup,
 * update check, subscription warning and measurements backup, each of which decides for itself
 * whether it is due. onActivityResult routes results from child screens: it applies imported
 * settings, zooms to a forest address looked up in the wydz_pol table, shows a sketch, or offers a
 * generated PDF for sharing. A subarea search handler and a fire-positions map component are
 * created in onCreate and then driven through the lifecycle callbacks. Two local broadcast
 * receivers, one for fire sync and one for update results, are unregistered in onPause.
 */
package pl.com.norveno.android.apps.mlaspro8.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import pl.com.notes.RecommendationsActivity;
import pl.com.taxusit.android.libs.fireprotectionsupport.component.FirePositionsMapComponent;
import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.apps.mlaspro8.activities.commands.StartAppLicenseActivityCommand;
import pl.com.norveno.android.apps.mlaspro8.activities.commands.StartConsentActivityCommand;
import pl.com.norveno.android.apps.mlaspro8.gcm.MlasProRecommendationsFcmInitiator;
import pl.com.norveno.android.apps.mlaspro8.notes.NotesAutoBackupService;
import pl.com.norveno.android.libs.applicenseclient.ConsentHelper;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicensePeriodicCheck;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicenseRegistrationModule;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicenseRegistrationSafeException;
import pl.com.norveno.android.libs.applicenseclient.modules.AppRegistrationStatus;
import pl.com.norveno.android.libs.commons.crashlytics.CrashlyticsSettings;
import pl.com.norveno.android.libs.commons.dialogs.ProgressInfoDialogFragment;
import pl.com.norveno.android.libs.commons.dialogs.intentpickers.ShareIntentPicker;
import pl.com.norveno.android.libs.commons.lang.StringUtils;
import pl.com.norveno.android.libs.commons.language.LocaleManager;
import pl.com.norveno.android.libs.features.AppFeatureState;
import pl.com.norveno.android.libs.features.AppFeatures;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.libs.mlas.activities.SettingsActivity;
import pl.com.norveno.android.libs.mlas.dialogs.ApplicationUpdateAvailableDialog;
import pl.com.norveno.android.libs.mlas.dialogs.StartupHelpDialog;
import pl.com.norveno.android.libs.mlas.updates.ApkVersion;
import pl.com.norveno.android.libs.mlas.updates.AppUpdateHandler;
import pl.com.norveno.android.libs.mlas.updates.AppUpdateResult;
import pl.com.norveno.android.libs.mlas.updates.AppUpdateService;
import pl.com.norveno.android.libs.mlasextension.activities.MLasExtendedMainActivity;
import pl.com.norveno.android.libs.mlasextension.maptools.SubareaInfoSearchResultHandler;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapComponent;

public class MLasProMainActivity extends MLasExtendedMainActivity {

    public static final boolean DISABLE_UPDATES = false;
    private static final boolean DISABLE_REGISTRATION = false;

    private static final String WYDZ_POL_TABLE = "wydz_pol";
    private static final String FOREST_ADDRESS_COLUMN = "adr_les";

    /**
     * Request codes compared in onActivityResult. 102 is also the code the recommendations screen
     * is started with in checkGcm, and 102 and 103 are also matched there as result codes.
     */
    public static final int FOREST_INFO_SEARCH_ACTIVITY_REQUEST = 101;
    public static final int NOTE_SHOW_MAP_POSITION = 102;
    public static final int STORAGE_SHOW_MAP_POSITION = 103;
    public static final int SKETCHES_SHOW_MAP_POSITION = 104;

    /**
     * Extra key under which a returning screen supplies the forest address that the map should
     * zoom to.
     */
    private static final String ADDRESS_FORREST = "address_forest";
    private static final String SHP_FILE_EXT = "shp";
    private static final String MIME_PDF = "application/pdf";

    private FirePositionsMapComponent firePositionsMapComponent;
    private SubareaInfoSearchResultHandler subareaSearchResultHandler;
    /**
     * Created anew on each due update check in triggerUpdate and unregistered in onPause. It stays
     * null until the first check runs.
     */
    private UpdateResultReceiver updateReceiver;
    /**
     * Clears the fire layer data when a fireSyncStateFinishAction broadcast arrives. It is
     * registered in onResume and unregistered in onPause, so it only acts while the screen is in
     * the foreground.
     */
    private BroadcastReceiver fireMapComponentBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            firePositionsMapComponent.clearLayerDataOnSyncStop();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced before super receives it, so every resource lookup in this
        // activity goes through the context that LocaleManager.updateResources returns.
        super.attachBaseContext(LocaleManager.updateResources(base));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // There are three outcomes. An app that was never registered shows the license screen. A
        // registered app with an expiration date whose refresh no longer confirms registration
        // also shows it. Otherwise the license is valid, and an online check runs only when
        // shouldCheckOnline reports it due. A license without an expiration date skips the
        // refresh.
        boolean showAppLicenseActivity = false;
        AppLicenseRegistrationModule licenseModule = AppLicenseRegistrationModule.getInstance();
        try {
            if (licenseModule.getRegistrationStatus() != AppRegistrationStatus.APP_WAS_REGISTERED) {
                // the app was never registered, show registration form
                showAppLicenseActivity = true;
            } else if (licenseModule.getAppLicenseExpirationDate() != null
                    && licenseModule.refreshAppRegistrationStatus() != AppRegistrationStatus.APP_WAS_REGISTERED) {
                // license has expired
                showAppLicenseActivity = true;
            } else {
                // license is registered, perform an online verification when due
                if (licenseModule.shouldCheckOnline()) {
                    AppLicensePeriodicCheck.checkIt();
                }
            }

            // Crash collection is turned off while the license screen is shown and turned on for a
            // valid license. Only the valid path goes on to consent handling and the notification
            // check.
            if (showAppLicenseActivity) {
                CrashlyticsSettings.setCrashlyticsCollectionEnabled(false);
                new StartAppLicenseActivityCommand(MLasProMainActivity.this).executeCommand();
            } else {
                CrashlyticsSettings.setCrashlyticsCollectionEnabled(true);
                // If no consent decision is stored, the consent screen opens. If a decision is
                // stored but its registration is pending, ConsentHelper sends it, and the license
                // key is attached to crash reports only when the callback reports both success and
                // a valid license. Otherwise the key is attached at once when the stored consent
                // allows it.
                if (!CrashlyticsSettings.isAllowLicenseKeyInCrashReportSet(this)) {
                    // the user has not decided yet, ask for the consent
                    new StartConsentActivityCommand(this).executeCommand();
                } else {
                    if (CrashlyticsSettings.isConsentRegistrationPending(this)) {
                        ConsentHelper.registerConsent(this, CrashlyticsSettings.isLicenseKeyInCrashReportAllowed(this),
                                (success, licenseValid) -> {
                                    if (success && licenseValid) {
                                        CrashlyticsSettings.setLicenseCustomKey(
                                                AppLicenseRegistrationModule.getInstance().getAppLicenseKey()
                                        );
                                    }
                                });
                    } else if (CrashlyticsSettings.isLicenseKeyInCrashReportAllowed(this)) {
                        CrashlyticsSettings.setLicenseCustomKey(
                                AppLicenseRegistrationModule.getInstance().getAppLicenseKey()
                        );
                    }
                }
                checkGcm();
            }
        } catch (AppLicenseRegistrationSafeException e) {
            // A safe exception from the license module shows its message and sends the task to the
            // background. The triggers below still run afterwards.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            moveTaskToBack(true);
        }

        triggerNotesBackup();
        triggerUpdate();
        triggerSubscriptionCheck();
        triggerMeasurementsDataBackup();
    }

    @Override
    protected void registerFirebaseForRecommendations() {
        new MlasProRecommendationsFcmInitiator().initFcmForRecommendations(this);
    }

    private void triggerSubscriptionCheck() {
        AppLicenseRegistrationModule licenseRegistrationModule = AppLicenseRegistrationModule.getInstance();
        if (licenseRegistrationModule.isSubscriptionCloseToExpire()) {
            licenseRegistrationModule.prepareSubscriptionExpirationDialog(this).show();
        }
    }

    private void checkGcm() {
        // hasExtra is checked first, so a missing GCM_PARAM yields false instead of calling equals
        // on a null string.
        boolean isGcmNotification = getIntent().hasExtra("GCM_PARAM") &&
                getIntent().getStringExtra("GCM_PARAM").equals("openRecommendations");

        if (isGcmNotification) {
            Intent i = new Intent(this, RecommendationsActivity.class);
            AppLicenseRegistrationModule appLicenseRegister = AppLicenseRegistrationModule.getInstance();
            JSONObject projectLicense = null;
            try {
                // The recommendations screen receives the license request JSON as text together
                // with the vector database path.
                projectLicense = appLicenseRegister.prepareAppLicenseRegisterRequest();
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // Without the licence request the recommendations screen is not opened.
                return;
            }
            i.putExtra("dbPath", AppProperties.getInstance().getVectorDbPath());
            i.putExtra("licence", projectLicense.toString());
            startActivityForResult(i, NOTE_SHOW_MAP_POSITION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the one showSettings starts with. A RESULT_OK carrying DATA_IMPORTED
        // true clears the last subarea search selection.
        if (requestCode == FOREST_INFO_SEARCH_ACTIVITY_REQUEST) {
            subareaSearchResultHandler.handleActivityResult(resultCode, data);

        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                final boolean dataImported = data.getBooleanExtra(SettingsActivity.BundleResultsTypes.DATA_IMPORTED.toString(), false);
                if (dataImported) {
                    subareaSearchResultHandler.clearLastSearchSelection();
                }
            }
        } else if (resultCode == NOTE_SHOW_MAP_POSITION || resultCode == STORAGE_SHOW_MAP_POSITION) {
            // This branch is selected by the result code, 102 or 103, that the returning screen
            // sets, and it reads the address from the address_forest extra. The database lookup
            // runs off the main thread while a progress dialog is shown.
            new AsyncTask<String, Void, MapExtent>() {
                @Override
                protected void onPreExecute() {
                    ProgressInfoDialogFragment progressInfo = new ProgressInfoDialogFragment();
                    progressInfo.setProgressInfo(getString(R.string.loading));

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // Any progress dialog already under the same tag is removed first, so only one
                    // is attached. commitAllowingStateLoss lets the transaction go through even
                    // after the instance state was saved.
                    Fragment progressInfoDialog = fragmentManager.findFragmentByTag(ProgressInfoDialogFragment.TAG);
                    if (progressInfoDialog != null) {
                        fragmentTransaction.remove(progressInfoDialog);
                    }
                    fragmentTransaction.add(progressInfo, ProgressInfoDialogFragment.TAG);
                    fragmentTransaction.commitAllowingStateLoss();
                    super.onPreExecute();
                }

                @Override
                protected void onPostExecute(MapExtent mapExtent) {
                    // When the activity is finishing, the progress dialog is left in place and no
                    // message is shown.
                    if (isFinishing()) {
                        return;
                    }

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction progressInfoFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment progressInfoDialog = fragmentManager.findFragmentByTag(ProgressInfoDialogFragment.TAG);
                    if (progressInfoDialog != null) {
                        progressInfoFragmentTransaction.remove(progressInfoDialog);
                    }
                    progressInfoFragmentTransaction.commitAllowingStateLoss();

                    // A null extent covers both an address with no matching row and a row whose
                    // geometry extent could not be computed.
                    if (isCancelled() || mapExtent == null) {
                        Toast.makeText(MLasProMainActivity.this, R.string.message_search_subarea_item_not_found, Toast.LENGTH_LONG).show();
                    } else {
                        super.onPostExecute(mapExtent);
                    }
                }

                @Override
                protected MapExtent doInBackground(String... params) {
                    MapExtent result = null;
                    AMLDatabase amlDatabase = AMLDatabase.getInstance();
                    // Selects PK_UID from wydz_pol where adr_les equals the escaped address; for
                    // example, an address a'b becomes the literal 'a''b' in the condition.
                    // Locale.ENGLISH keeps the formatting independent of the device locale.
                    List<Long> forestIds = amlDatabase.getLongColumnValues(
                            WYDZ_POL_TABLE,
                            "PK_UID",
                            String.format(Locale.ENGLISH, "%s = %s", FOREST_ADDRESS_COLUMN,
                                    DatabaseUtils.sqlEscapeString(String.valueOf(params[0]))));
                    if (!forestIds.isEmpty()) {
                        // When several rows share the address, only the first returned id is used.
                        Long forestId = forestIds.get(0);
                        // The extent is converted from the layer's CRS to the map's selected CRS.
                        // It is then applied to the map here, with -1.0 as the second argument,
                        // before the result is returned for the post-execute step.
                        result = amlDatabase.getGeometryExtentWithMinExtent(
                                WYDZ_POL_TABLE,
                                forestId,
                                amlDatabase.getLayerCrs(WYDZ_POL_TABLE),
                                AppProperties.getInstance().getSelectedMapCrs()
                        );
                        if (result != null) {
                            MapComponent.getInstance().setMapExtent(result, -1.0);
                        }
                    }
                    return result;
                }
            }.execute(data.getExtras().getString(ADDRESS_FORREST));
        } else if (requestCode == SKETCHES_SHOW_MAP_POSITION) {
            if (data != null) {
                if (data.hasExtra("sketchesMapExtent")) {
                    Intent intent = new Intent("forrest:showSktech");
                    // The id read from sketchesMapExtent is forwarded as sketchMapToolSketchId
                    // through the map component's local broadcast manager under the
                    // forrest:showSktech action.
                    intent.putExtra("sketchMapToolSketchId", data.getLongExtra("sketchesMapExtent", -1));
                    getMapComponent().getLocalBroadcastManager().sendBroadcast(intent);
                }
            }
        } else if (requestCode == 1339) {
            if (resultCode == RESULT_OK) {
                // refresh map after location was enabled
                mapView.loadMapRenderer();
            }
        } else if (requestCode == 8880) {
            if (resultCode == RESULT_OK) {
                // With RESULT_OK, the returned pdfPath opens the share picker as a dialog fragment
                // for a PDF with viewFile set. Any previous picker under the same tag is replaced.
                ShareIntentPicker shareFragment = new ShareIntentPicker();
                Bundle bundle = new Bundle();
                bundle.putString("fileUriKey", data.getStringExtra("pdfPath"));
                bundle.putString("fileMimePicker", MIME_PDF);
                bundle.putBoolean("viewFile", true);
                shareFragment.setArguments(bundle);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment prev = fragmentManager.findFragmentByTag("intent_picker_dialog_fragment");
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.add(shareFragment, "intent_picker_dialog_fragment");
                transaction.commitAllowingStateLoss();
            }
        }
        // Called after every branch, so the base activity also receives each result, including the
        // ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fire component is re-registered here and recycled in onPause. The null check covers
        // a resume before onCreate has created it.
        if (firePositionsMapComponent != null) {
            firePositionsMapComponent.reRegister();
        }
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .registerReceiver(
                        fireMapComponentBroadcastReceiver,
                        new IntentFilter("fireSyncStateFinishAction"));
    }

    @Override
    protected void onPause() {
        if (firePositionsMapComponent != null) {
            firePositionsMapComponent.recycle();
        }
        super.onPause();
        // This is the receiver registered by the last update check; a new one is registered only
        // by the next due check.
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
        LocalBroadcastManager.
                getInstance(getApplicationContext()).
                unregisterReceiver(fireMapComponentBroadcastReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created right after super.onCreate and used later by
        // initializeMapComponents, onMapLoaded and onActivityResult. Their state is restored from
        // savedInstanceState here and written back in onSaveInstanceState.
        subareaSearchResultHandler = new SubareaInfoSearchResultHandler(getMapView());
        subareaSearchResultHandler.onCreate(savedInstanceState);
        firePositionsMapComponent = new FirePositionsMapComponent(mapView, getMapComponent(), savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subareaSearchResultHandler != null) {
            subareaSearchResultHandler.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (firePositionsMapComponent != null) {
            firePositionsMapComponent.onSaveInstanceState(outState);
        }
        if (subareaSearchResultHandler != null) {
            subareaSearchResultHandler.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void showSettings(String projectUri, boolean isProjectUpdated) {
        Intent settingsIntent = new Intent(this, MLasProSettingsActivity.class);
        // CLEAR_TOP brings an existing settings screen forward. The project extras are added only
        // for a non-empty projectUri, and request code 1 is the one onActivityResult checks for
        // imported data.
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!StringUtils.isNullOrEmpty(projectUri)) {
            settingsIntent.putExtra(
                    "DownloadedProjectUri",
                    projectUri);
            settingsIntent.putExtra(
                    "DownloadedProjectIsUpdate",
                    isProjectUpdated);
        }
        startActivityForResult(settingsIntent, 1);
    }

    @Override
    public void initializeMapComponents() {
        super.initializeMapComponents();
        subareaSearchResultHandler.prepareSelectionData();
    }

    @Override
    public void onMapLoaded(boolean mapCreated) {
        // The startup help is considered only when the map was newly created. The search button
        // state and the fire layer are updated on every load, the fire layer using the SRID of the
        // map's reference system.
        if (mapCreated) {
            showStartupHelpData();
        }
        subareaSearchResultHandler.updateForestSearchButtonSelection();
        firePositionsMapComponent.mapLoaded(getMapComponent().getMapViewSettings().getMapReferenceSystem().getSRID());
        super.onMapLoaded(mapCreated);
    }

    private void showStartupHelpData() {
        final boolean isHelpDoNotShow = AppProperties.getInstance().getstartupNoDataDoNotShowHelpDialog();
        // The help dialog is shown only for an empty database when the user has not turned it off,
        // and only if no dialog is already attached under the StartupHelpDialog tag.
        if (AMLDatabase.getInstance().isDbEmpty() && !isHelpDoNotShow) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            Fragment prev = fragmentManager.findFragmentByTag("StartupHelpDialog");
            if (prev == null) {
                try {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    StartupHelpDialog dialog = new StartupHelpDialog();
                    fragmentTransaction.add(dialog, "StartupHelpDialog");
                    fragmentTransaction.commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    // The commit can fail once the activity is gone, and the failure is only
                    // logged.
                    Log.e(TAG, "Activity already destroyed");
                }
            }
        }
    }

    public SubareaInfoSearchResultHandler getSubareaSearchResultHandler() {
        return subareaSearchResultHandler;
    }

    protected boolean isNotesExchangeAviable() {
        // True only when the notes-exchange feature state equals ENABLED.
        return AppFeatures.getInstance().stateOfNotesExchange().equals(AppFeatureState.ENABLED);
    }

    private void triggerNotesBackup() {
        // check if notes feature is aviable
        if (!isNotesExchangeAviable())
            return;

        long currentTime = System.currentTimeMillis();
        long lastTimeStamp = AppProperties.getInstance().getLastTimeStampOfAutoNotesBackup();
        // Milliseconds since the last automatic notes backup. The backup starts once this reaches
        // notes_auto_backup_time, which must parse as a long or Long.valueOf throws. For example,
        // a last backup at 1000000 and a current time of 4600000 give 3600000, which starts the
        // service when the limit is 3600000 or less.
        long timeStampDistance = currentTime - lastTimeStamp;

        if (timeStampDistance >= Long.valueOf(getString(R.string.notes_auto_backup_time))) {
            Intent i = new Intent(this, NotesAutoBackupService.class);
            File homeDir = new File(AppProperties.getInstance().getProjectsPath(), AppProperties.getInstance().getCurrentProjectName());
            // The service receives the path of notatki.sqlite inside the current project's folder
            // under the projects path.
            File notesDatabase = new File(homeDir, "notatki.sqlite");
            i.putExtra("notesFilePath", notesDatabase.getAbsolutePath());
            startService(i);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 55, a granted write-storage permission reruns the update check with
        // forceCheck set. Below API 23 this block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 55) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // retry the check after the permission was granted
                    triggerUpdate(true);
                }
            }
        }
    }

    private void triggerUpdate() {
        triggerUpdate(false);
    }

    private void triggerUpdate(boolean forceCheck) {

        // Offline mode skips the update check entirely.
        if (AppProperties.getInstance().getOfflineMode()) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long lastTimeStamp = AppProperties.getInstance().getLastTimeStampOfUpdateCheck();
        long timeStampDistance = currentTime - lastTimeStamp;

        // All three conditions must hold: the configured interval has passed since the last check,
        // automatic checks are on, and a network is connected or connecting. forceCheck does not
        // bypass them; it only changes the forceDownload extra.
        if (timeStampDistance >= AppProperties.getInstance().getTimeOfUpdateCheck() &&
                AppProperties.getInstance().getAutoUpdateCheck() &&
                isOnline()) {

            // The timestamp is stored before the service starts, so another onStart within the
            // interval starts no second check even if this one yields no result.
            AppProperties.getInstance().setLastTimeStampOfUpdateCheck(System.currentTimeMillis());

            Intent i = new Intent(this, AppUpdateService.class);
            PackageInfo info;
            try {
                info = getPackageManager().getPackageInfo(getPackageName(), 0);
                // ApkVersion carries the installed versionCode and the app version, app code and
                // update-file URL from resources. The receiver is registered before startService,
                // so a result broadcast on broadcastUpdateKey is received.
                ApkVersion apkVersion = new ApkVersion(info.versionCode, getString(R.string.applicenseclient_app_version),
                        getString(R.string.applicenseclient_app_code),
                        getString(R.string.url_to_update_file));
                i.putExtra(ApkVersion.TAG, apkVersion);
                i.putExtra("forceDownload", forceCheck);
                updateReceiver = new UpdateResultReceiver();
                IntentFilter filterUpdate = new IntentFilter("broadcastUpdateKey");
                LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filterUpdate);
                startService(i);

            } catch (PackageManager.NameNotFoundException e) {
                // When the package info cannot be read, neither the receiver nor the service is
                // started.
                e.printStackTrace();
            }
        }
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean superReturn = super.onCreateOptionsMenu(menu);
        // Hides the bug-report item and keeps the base class's return value.
        menu.findItem(R.id.map_menu_bug_report).setVisible(false);
        return superReturn;
    }

    /**
     * Handles the update service's result broadcast. An available update with forceDownload true
     * is downloaded directly. Otherwise an available update marks a new version and shows the
     * update dialog, replacing an earlier one under the same tag. An unavailable update clears
     * that mark, and any other state changes nothing.
     */
    private class UpdateResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null) {
                // equals is called directly on the resultStateKey value, so each broadcast this
                // receiver handles is expected to carry it.
                if (intent.getSerializableExtra("resultStateKey")
                        .equals(AppUpdateResult.UPDATE_AVAILABLE)
                        && intent.getBooleanExtra("forceDownload", false)) {
                    AppUpdateHandler.downloadUpdate(MLasProMainActivity.this, intent.getParcelableExtra(ApkVersion.TAG));

                } else if (intent.getSerializableExtra("resultStateKey")
                        .equals(AppUpdateResult.UPDATE_AVAILABLE)){
                    AppProperties.getInstance().setNewVersionAvailable(true);
                    ApkVersion version = intent.getParcelableExtra(ApkVersion.TAG);
                    Bundle arguments = new Bundle();
                    arguments.putParcelable(ApkVersion.TAG, version);
                    ApplicationUpdateAvailableDialog dialog = new ApplicationUpdateAvailableDialog();
                    dialog.setArguments(arguments);
                    FragmentManager fm = MLasProMainActivity.this.getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Fragment prev = fm.findFragmentByTag(ApplicationUpdateAvailableDialog.TAG);
                    if (prev != null) {
                        ft.remove(prev);
                    }

                    ft.add(dialog, ApplicationUpdateAvailableDialog.TAG);
                    ft.commitAllowingStateLoss();
                } else if (intent.getSerializableExtra("resultStateKey").equals(AppUpdateResult.UPDATE_NOT_AVAILABLE)) {
                    AppProperties.getInstance().setNewVersionAvailable(false);
                }
            }
        }
    }


    @Override
    protected int getMainLayoutResourceId() {
        return R.layout.geo_main_mlas_pro;
    }
}
