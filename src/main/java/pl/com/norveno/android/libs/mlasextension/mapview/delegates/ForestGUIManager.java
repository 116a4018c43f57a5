/*
 * Turns local broadcasts whose action starts with "forrest:" into forest-info map tools, dialog
 * fragments and activities started for a result. The constructor registers one receiver on the map
 * component's LocalBroadcastManager, and recycle() unregisters it. Its onReceive compares the
 * action with each known string in turn and acts on the first match. The forest-search action
 * either opens a menu of actions on the last search selection or goes straight to the search-type
 * menu. That menu shares the adapter field with a background task that counts rows per search type
 * and enables or disables the menu items when it finishes.
 */
package pl.com.norveno.android.libs.mlasextension.mapview.delegates;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.j256.ormlite.dao.GenericRawResults;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pl.com.notes.AllNotes;
import pl.com.notes.RecommendationsActivity;
import pl.com.storage.StorageList;
import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.analytics.AnalyticsEventLogger;
import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.apps.mlaspro8.activities.MLasProMainActivity;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicenseRegistrationModule;
import pl.com.norveno.android.libs.commons.Recyclable;
import pl.com.norveno.android.libs.commons.adapter.ActionItem;
import pl.com.norveno.android.libs.commons.adapter.ActionItemAdapter;
import pl.com.norveno.android.libs.commons.content.res.ResourcesHelper;
import pl.com.norveno.android.libs.commons.dialogs.intentpickers.ShareIntentPicker;
import pl.com.norveno.android.libs.forestinfo.activities.ForestInfoActivity;
import pl.com.norveno.android.libs.forestinfo.activities.ForestInfoSearchActivity;
import pl.com.norveno.android.libs.forestinfo.data.models.FArodes;
import pl.com.norveno.android.libs.forestinfo.sketches.adapters.SketchesPdfExtractor;
import pl.com.norveno.android.libs.mapdata.db.DatabaseOpenHelper;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.libs.mlas.adressforestsearch.AdressForestSearchDialog;
import pl.com.norveno.android.libs.mlasextension.maptools.MLasProForestInfoTool;
import pl.com.norveno.android.libs.mlasextension.maptools.SketchMapTool;
import pl.com.norveno.android.libs.mlasextension.maptools.SubareaInfoSearchResultHandler;
import pl.com.norveno.android.libs.mlasextension.toolbar.MLasCoordinatesMapTool;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapComponent;
import pl.com.norveno.android.mapview.MapView;
import pl.com.norveno.android.mapview.MapViewBase;

public class ForestGUIManager implements Recyclable {

    /**
     * Request codes passed to startActivityForResult so the host activity can tell which screen
     * returned. The notes list and the recommendations list both use NOTE_SHOW_MAP_POSITION, so
     * their results arrive under the same code.
     */
    public static final int NOTE_SHOW_MAP_POSITION = 102;
    private static final String TAG = ForestGUIManager.class.getSimpleName();
    public static final int STORAGE_SHOW_MAP_POSITION = 103;
    public static final int SKETCHES_SHOW_MAP_POSITION = 104;

    @Override
    public boolean isRecycled() {
        return recycled;
    }

    /**
     * Only recycle() sets this flag to true, and nothing sets it back, so a recycled instance
     * stays recycled.
     */
    private boolean recycled = false;

    private final MapViewBase mapViewBase;
    private final MapComponent mapComponent;
    private final AnalyticsEventLogger analyticsEventLogger;

    /**
     * Shared by both menu dialogs and by SearchTypesStatus. Each dialog replaces it with its own
     * adapter, and onPostExecute writes item states into whichever adapter the field holds when
     * the task finishes.
     */
    ActionItemAdapter adapter = null;
    /**
     * Holds the most recent status task; opening the search-type menu again replaces the reference
     * without cancelling the earlier task.
     */
    SearchTypesStatus searchTypesStatusTask;

    public ForestGUIManager(MapViewBase mapViewBase, final MapComponent mapComponent) {
        this.mapViewBase = mapViewBase;
        this.mapComponent = mapComponent;
        // Every action that onReceive handles must also be added to this filter, or the manager
        // never delivers it.
        IntentFilter filter = new IntentFilter("forrest:forestInfo");

        filter.addAction("forrest:forestSearch");
        filter.addAction("forrest:forestSearchByAddress");
        filter.addAction("forrest:notesList");
        filter.addAction("forrest:sktechesList");
        filter.addAction("forrest:showSktech");
        filter.addAction("forrest:showSktechPdf");
        filter.addAction("forrest:tasksList");
        filter.addAction("forrest:recommendationList");
        filter.addAction("forrest:storageList");
        filter.addAction("forrest:removeSelection");
        filter.addAction("forrest:startCoordinateTool");

        // Field initializers run before the constructor body, so forestEventReceiver is already
        // set here even though it is declared further down. Only broadcasts sent through this same
        // in-process manager reach it, and it stays registered until recycle().
        mapComponent.getLocalBroadcastManager().registerReceiver(forestEventReceiver, filter);
        // Used only by the search-type menu to log which item was picked.
        analyticsEventLogger = new AnalyticsEventLogger(mapViewBase.getContext());
    }


    /**
     * LocalBroadcastManager delivers on the main thread, so each branch can create dialogs, toasts
     * and activities directly. Branches are chosen by exact action equality, and only the first
     * match runs.
     */
    private BroadcastReceiver forestEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action without the "forrest:" prefix is dropped before the comparisons.
            if (!intent.getAction().startsWith("forrest:")) {
                return;
            }

            if ("forrest:forestInfo".equals(intent.getAction())) {
                // With a centerPoint extra, the tool is built with true, handed to the map view,
                // and then asked for info at that point. Without it, the tool is built with false
                // and only executed.
                if (intent.hasExtra("centerPoint")) {
                    MLasProForestInfoTool forestInfoTool = new MLasProForestInfoTool(true);
                    mapViewBase.executeCustomTool(forestInfoTool);

                    // The extra must be a Parcelable PointF holding screen x and y. For example, a
                    // point of (240, 600) becomes showScreenPositionInfo(240f, 600f).
                    PointF touchPoint = intent.getParcelableExtra("centerPoint");
                    forestInfoTool.showScreenPositionInfo(touchPoint.x, touchPoint.y);
                }
                else {
                    MLasProForestInfoTool forestInfoTool = new MLasProForestInfoTool(false);
                    mapViewBase.executeCustomTool(forestInfoTool);
                }
            }
            else if ("forrest:forestSearchByAddress".equals(intent.getAction())) {
                AdressForestSearchDialog searchDialog = new AdressForestSearchDialog();
                // The base view must really be a MapView, because the cast throws
                // ClassCastException otherwise; its fragment manager hosts the dialog.
                MapView mapView = (MapView) mapViewBase;
                if (mapView == null) {
                    throw new IllegalStateException("MapView cannot be null reference.");
                }
                FragmentTransaction transaction = mapView.getFragmentManager().beginTransaction();
                transaction.add(searchDialog, AdressForestSearchDialog.TAG);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state. The cost is that the dialog is not restored if the activity is
                // recreated.
                transaction.commitAllowingStateLoss();
            }
            else if ("forrest:notesList".equals(intent.getAction())) {
                // The notes screen gets the vector database path and the licence request JSON as a
                // string. JSON or IO failures while building the request are only printed, so
                // licence keeps whatever value it had.
                Intent intentNotes = new Intent(mapComponent.getAppContext(), AllNotes.class);
                AppLicenseRegistrationModule appLicenseRegistrationModule = AppLicenseRegistrationModule.getInstance();
                JSONObject licence = null;
                try {
                    licence = appLicenseRegistrationModule.prepareAppLicenseRegisterRequest();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                intentNotes.putExtra("dbPath", AppProperties.getInstance()
                        .getVectorDbPath());
                intentNotes.putExtra("licence", licence.toString());
                ((Activity) mapViewBase.getContext()).startActivityForResult(intentNotes, NOTE_SHOW_MAP_POSITION);
            }
            else if ("forrest:sktechesList".equals(intent.getAction())) {
                // The sketches list returns under SKETCHES_SHOW_MAP_POSITION.
                Intent intentSketchesActivity = new Intent(mapComponent.getAppContext(), MLasProSketchesActivity.class);
                ((Activity) mapViewBase.getContext()).startActivityForResult(intentSketchesActivity, SKETCHES_SHOW_MAP_POSITION);
            }
            else if ("forrest:showSktech".equals(intent.getAction())) {
                if (intent.hasExtra("sketchMapToolSketchId")) {
                    // The hasExtra check means the -1 default is reached only if the extra is not
                    // stored as a long. A Bundle returns the default when the stored type does not
                    // match.
                    SketchMapTool sketchTool = new SketchMapTool(intent.getLongExtra("sketchMapToolSketchId", -1));
                    mapViewBase.executeCustomTool(sketchTool);
                }
            }
            else if ("forrest:showSktechPdf".equals(intent.getAction())) {
                if (intent.hasExtra("forestSketchId")) {
                    // The PDF for the sketch id is written into the external cache directory. It
                    // uses the first entry that getSketcheAddressForest returns for that id, so
                    // that list needs at least one element.
                    File pdfFile = SketchesPdfExtractor.extractPdf(new MLasProSketchesDb().getSketchDb(),
                            mapViewBase.getContext().getExternalCacheDir(),
                            intent.getLongExtra("forestSketchId", -1),
                            AMLDatabase.getInstance().
                                    getSketcheAddressForest(intent.getLongExtra("forestSketchId", -1)).
                                    get(0));
                    // A null result or a file missing on disk leads to the failure toast instead
                    // of the share picker.
                    if (pdfFile != null && pdfFile.exists()) {
                        ShareIntentPicker shareIntentPicker = new ShareIntentPicker();

                        // ShareIntentPicker reads its arguments under these keys: the absolute
                        // file path, the PDF MIME type, and viewFile set to true.
                        Bundle params = new Bundle();
                        params.putString("fileUriKey", pdfFile.getAbsolutePath());
                        params.putString("fileMimePicker", "application/pdf");
                        params.putBoolean("viewFile", true);
                        shareIntentPicker.setArguments(params);

                        MapView mapView = (MapView) mapViewBase;
                        if (mapView == null) {
                            throw new IllegalStateException("MapView cannot be null reference.");
                        }
                        FragmentTransaction ft = mapView.getFragmentManager().beginTransaction();
                        ft.add(shareIntentPicker, "intent_picker_dialog_fragment");
                        ft.commitAllowingStateLoss();
                    }
                    else {
                        Toast.makeText(mapViewBase.getContext(), R.string.sketch_extract_pdf_failed, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if ("forrest:recommendationList".equals(intent.getAction())) {
                // Gets the same dbPath and licence extras as the notes list, built the same way,
                // and starts with NOTE_SHOW_MAP_POSITION as well.
                Intent intentRecommendations = new Intent(mapComponent.getAppContext(), RecommendationsActivity.class);

                AppLicenseRegistrationModule appLicenseRegistrationModule = AppLicenseRegistrationModule.getInstance();
                JSONObject licence = null;
                try {
                    licence = appLicenseRegistrationModule.prepareAppLicenseRegisterRequest();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intentRecommendations.putExtra("dbPath", AppProperties.getInstance()
                        .getVectorDbPath());

                intentRecommendations.putExtra("licence", licence.toString());
                ((Activity) mapViewBase.getContext()).startActivityForResult(intentRecommendations, NOTE_SHOW_MAP_POSITION);
            }
            else if ("forrest:storageList".equals(intent.getAction())) {
                // The storage list receives the vector database path and the LITE app type as its
                // enum name string.
                Intent myIntent = new Intent(mapComponent.getAppContext(), StorageList.class);
                myIntent.putExtra("dbPath", AppProperties
                        .getInstance()
                        .getVectorDbPath());
                // toString() on this enum yields the constant's name unless the enum overrides it.
                myIntent.putExtra("key_app_type", ForestInfoActivity.AppType.LITE.toString());

                ((Activity) mapViewBase.getContext()).startActivityForResult(myIntent, STORAGE_SHOW_MAP_POSITION);
            }
            else if ("forrest:forestSearch".equals(intent.getAction())) {
                // The context must be MLasProMainActivity. A stored last-selection id opens the
                // menu of seven selection actions; with none, the search-type menu opens directly
                // in NEW mode.
                MLasProMainActivity activity = (MLasProMainActivity) mapViewBase.getContext();
                final SubareaInfoSearchResultHandler subareaSearchResultHandler = activity.getSubareaSearchResultHandler();
                if (subareaSearchResultHandler.getLastSearchSelectionId() != null) {
                    showSubareaInfoSearchOptions(activity, subareaSearchResultHandler, mapComponent);
                }
                else {
                    showSubareaInfoSearchDialog(activity, ForestInfoSearchActivity.SearchResult.NEW);
                }
            }
            else if ("forrest:removeSelection".equals(intent.getAction())) {
                // Does the same work as removeSelection(). It first forgets the handler's last
                // selection id and then clears the map selection layer, so the next forest search
                // skips the options menu.
                MLasProMainActivity activity = (MLasProMainActivity) mapViewBase.getContext();
                SubareaInfoSearchResultHandler subareaSearchResultHandler = activity.getSubareaSearchResultHandler();
                subareaSearchResultHandler.clearLastSearchSelection();
                mapComponent.getSelectionLayerManager().clearSelection();
            }
            else if ("forrest:startCoordinateTool".equals(intent.getAction())) {
                // Unlike the forest-info branch, the tool is created the same way with or without
                // a point. The optional touch point is set after the tool has been handed to the
                // map view.
                MLasCoordinatesMapTool coordinatesToolAction = new MLasCoordinatesMapTool();
                mapViewBase.executeCustomTool(coordinatesToolAction);
                if (intent.hasExtra("centerPoint")) {
                    PointF touchPoint = intent.getParcelableExtra("centerPoint");
                    coordinatesToolAction.setTouchPoint(touchPoint.x, touchPoint.y);
                }
            }
        }
    };

    @Override
    public void recycle() {
        // Unregistering stops all further deliveries. Only the constructor registers, so a
        // recycled instance cannot be switched back on.
        mapComponent.getLocalBroadcastManager().unregisterReceiver(forestEventReceiver);
        recycled = true;
    }

    // Utilities
    private ActionItem[] getAvailableSearchTypes(Context context) {
        // The order must match the declaration order of ForestInfoSearchActivity.SearchType,
        // because the click handler turns list position which into SearchType.values()[which].
        // SEARCH_SUBAREA has no column in the count query, so setStates receives no entry for it.
        ActionItem[] items = {
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_inventory,
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_SUBAREA)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_parcel,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_PARCEL)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_plan_system,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_PLANSYSTEM)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_wood_stock,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_WOODSTOCK)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_plan_project,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_PLANPROJECT)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_work,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_WORK)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_zlec,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_ZLEC)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_zest,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_ZEST)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_szac,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_SZAC)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_icon_szkic,   // Disable when no records
                        ResourcesHelper.getStringIdForEnum(context,
                                ForestInfoSearchActivity.SearchType.SEARCH_SKETCH)),
        };

        return items;
    }

    /**
     * Offers seven actions on the last search selection. Positions 0 to 6 in itemArray map one to
     * one onto the cases of the click switch, so reordering items means reordering the cases too.
     */
    private void showSubareaInfoSearchOptions(final Context context,
                                              final SubareaInfoSearchResultHandler subareaSearchHandler,
                                              final MapComponent mapComponent) {
        ActionItem[] itemArray = {
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.forestinfo_resulttable_on,
                        context.getString(pl.com.norveno.android.libs.mlasextension.R.string.subarea_info_search_option_show_table)),
                new ActionItem(pl.com.notes.R.drawable.zoom_to_selection,
                        context.getString(pl.com.norveno.android.libs.mlasextension.R.string.subarea_info_search_option_show_selection)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.remove_selection,
                        context.getString(pl.com.norveno.android.libs.mlasextension.R.string.subarea_info_search_option_remove_selection)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.new_search,
                        context.getString(pl.com.norveno.android.libs.mlasextension.R.string.subarea_info_search_option_new_search)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.search_in_selection,
                        context.getString(pl.com.norveno.android.libs.mlasextension.R.string.subarea_info_search_option_intersect_results)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.add_to_selection,
                        context.getString(pl.com.norveno.android.libs.mlasextension.R.string.subarea_info_search_option_append_results)),
                new ActionItem(pl.com.norveno.android.libs.mlasextension.R.drawable.remove_from_selection,
                        context.getString(pl.com.norveno.android.libs.mlasextension.R.string.subarea_info_search_option_remove_results)),
        };

        // Replaces the shared adapter. No status task starts for this menu, so its items keep the
        // states they were built with.
        adapter = new ActionItemAdapter(
                context,
                Arrays.asList(itemArray),
                pl.com.taxusit.pdfprint.R.dimen.map_button_size_forced_small,
                null);

        // Tapping a list item in an AlertDialog built with setAdapter also dismisses the dialog,
        // so each action leaves the menu.
        AlertDialog dialogAndroid = new AlertDialog.Builder(context)
                .setTitle(pl.com.norveno.android.libs.mlasextension.R.string.subarea_info_search_toolbar_title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                showRecentSearchInfoResults(subareaSearchHandler);
                                break;
                            case 1:
                                showSelectionOnMap(mapComponent);
                                break;
                            case 2:
                                removeSelection(subareaSearchHandler, mapComponent);
                                break;
                            case 3:
                                // Positions 3 to 6 reopen the search-type menu in a different
                                // result mode: NEW, INTERSECT, APPEND or SUBSTRACT. That mode is
                                // later passed to the search activity as its name string.
                                showSubareaInfoSearchDialog(context, ForestInfoSearchActivity.SearchResult.NEW);
                                break;
                            case 4:
                                showSubareaInfoSearchDialog(context, ForestInfoSearchActivity.SearchResult.INTERSECT);
                                break;
                            case 5:
                                showSubareaInfoSearchDialog(context, ForestInfoSearchActivity.SearchResult.APPEND);
                                break;
                            case 6:
                                showSubareaInfoSearchDialog(context, ForestInfoSearchActivity.SearchResult.SUBSTRACT);
                                break;
                        }
                    }
                })
                .setNeutralButton(pl.com.norveno.android.libs.R.string.close, null)
                .create();
        // Touching outside the dialog cancels it, the same as the Close button.
        dialogAndroid.setCanceledOnTouchOutside(true);

        if (dialogAndroid.isShowing()) {
            dialogAndroid.dismiss();
        }

        dialogAndroid.show();
    }

    /**
     * A null extent, meaning nothing is selected, leaves the map unchanged. Otherwise the map
     * zooms to the selection extent, GPS tracking is turned off only if localisation is on, and
     * the view is redrawn.
     */
    private void showSelectionOnMap(MapComponent mapComponent) {
        MapExtent selectionExtent = mapComponent.getSelectionLayerManager().getSelectionExtent();
        if (selectionExtent != null) {
            mapComponent.setMapExtent(selectionExtent, -1);
            if (mapComponent.getGpsComponent().isLocalizationEnabled()) {
                mapComponent.getGpsComponent().setTrackingEnabled(false);
            }

            mapComponent.invalidateMapView();
        }
    }

    /**
     * Delegates entirely to the handler, which shows the results of the last subarea search.
     */
    private void showRecentSearchInfoResults(SubareaInfoSearchResultHandler subareaSearchHandler) {
        subareaSearchHandler.showLastSubareaSearchResults();
    }

    /**
     * Clears the handler's remembered id before the map's selection layer, just as the
     * "forrest:removeSelection" branch does.
     */
    private void removeSelection(SubareaInfoSearchResultHandler subareaSearchHandler, MapComponent mapComponent) {
        subareaSearchHandler.clearLastSearchSelection();
        mapComponent.getSelectionLayerManager().clearSelection();
    }

    /**
     * Builds the ten search types and a new adapter, starts the row-count task, and shows the
     * dialog. The counts arrive later, so items first show their initial states and are updated in
     * place when the task finishes.
     */
    private void showSubareaInfoSearchDialog(final Context context, final ForestInfoSearchActivity.SearchResult searchResult) {
        final ActionItem[] itemArray = getAvailableSearchTypes(context);
        adapter = new ActionItemAdapter(
                context,
                Arrays.asList(itemArray),
                pl.com.taxusit.pdfprint.R.dimen.map_button_size_forced_small,
                null);

        // Runs after the adapter is assigned, so the task's onPostExecute updates this menu's
        // adapter unless another dialog has replaced the field in the meantime.
        searchTypesStatus();

        AlertDialog dialogAndroid = new AlertDialog.Builder(context)
                .setTitle(pl.com.norveno.android.libs.mlasextension.R.string.title_forest_info_search)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An item the count task left disabled only shows a toast. An enabled item
                        // at position which starts the search for the SearchType at that same
                        // ordinal.
                        if (adapter.getItem(which).getState()) {
                            startSubareaSearchForType(context,
                                    ForestInfoSearchActivity.SearchType.values()[which].toString(),
                                    searchResult);

                            // Logs the picked item's title resource together with a fixed menu
                            // label.
                            analyticsEventLogger.logItemSelected(
                                    adapter.getItem(which).titleResource,
                                    "Menu wyszukiwania wydzieleń"
                            );
                        }
                        else {
                            Toast.makeText(context, R.string.option_unavailable, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setCancelable(true)
                .setNeutralButton(pl.com.norveno.android.libs.R.string.close, null)
                .create();
        dialogAndroid.setCanceledOnTouchOutside(true);
        dialogAndroid.show();
    }

    /**
     * THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of queueing behind
     * them on the default serial executor.
     */
    private void searchTypesStatus() {
        Log.d(TAG, "Enable/disable ActionItems controls");
        searchTypesStatusTask = new SearchTypesStatus();
        searchTypesStatusTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The work runs off the main thread. The result map goes from each localised search-type title
     * to whether that type has any rows, and setStates applies it on the main thread.
     */
    private class SearchTypesStatus extends AsyncTask<Void, Void, HashMap<String, Boolean>> {
        @Override
        protected HashMap<String, Boolean> doInBackground(Void... params) {
            // Stays empty if the query fails, and is returned as it is.
            HashMap<String, Boolean> views = new HashMap<String, Boolean>();

            // Opens the default AML database. The finally block closes the helper on every path,
            // including after a SQLException.
            DatabaseOpenHelper databaseHelper = new DatabaseOpenHelper(AMLDatabase.getDbPathDefault(), 17);
            try {
                // The query returns one row of nine count columns. Each column is aliased with the
                // same localised string that names its search type. The parcel column adds three
                // table counts: for example, 0 + 3 + 0 gives 3, which enables the parcel item.
                // Every other type counts a single table.
                final String query =
                        "SELECT " +
                                "(SELECT COUNT(*) FROM f_parcel) + " +
                                "(SELECT COUNT(*) FROM f_community) + " +
                                "(SELECT COUNT(*) FROM f_parcel_land_use) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_PARCEL) + "\"," +
                                "(SELECT COUNT(*) FROM f_object_measures) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_PLANSYSTEM) + "\"," +
                                "(SELECT COUNT(*) FROM c_wood_head) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_WOODSTOCK) + "\"," +
                                "(SELECT COUNT(*) FROM fc_object_measures) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_PLANPROJECT) + "\"," +
                                "(SELECT COUNT(*) FROM a_cost_entry) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_WORK) + "\"," +
                                "(SELECT COUNT(*) FROM rn_zlc_odb) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_ZLEC) + "\"," +
                                "(SELECT COUNT(*) FROM rn_zest_odb) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_ZEST) + "\"," +
                                "(SELECT COUNT(*) FROM ac_lok) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_SZAC) + "\"," +
                                "(SELECT COUNT(*) FROM g_forest_sketch) as \"" +
                                ResourcesHelper.getStringForEnum(mapComponent.getAppContext(), ForestInfoSearchActivity.SearchType.SEARCH_SKETCH) + "\"";

                // queryRaw returns each value and column name as a string, so the counts are
                // parsed below.
                GenericRawResults<String[]> rows = databaseHelper
                        .getDao(FArodes.class)
                        .queryRaw(query);
                // The outer SELECT has no FROM clause, so it yields exactly one row, and
                // getFirstResult returns that row.
                String[] resultArray = rows.getFirstResult();
                String[] columnNames = rows.getColumnNames();

                for (int i = 0; i < resultArray.length; i++) {
                    // Values and names are paired by position. A count of "0" maps to false and
                    // "12" to true.
                    views.put(columnNames[i], (Integer.valueOf(resultArray[i]) > 0));
                }

            } catch (SQLException e) {
                // A query failure, such as a missing counted table, leaves the map empty, so the
                // items keep their states.
                Log.e(TAG, "Database query error", e);
            } finally {
                databaseHelper.close();
            }

            return views;
        }

        @Override
        protected void onPostExecute(HashMap<String, Boolean> result) {
            // Runs on the main thread. notifyDataSetChanged makes the visible list redraw with the
            // new enabled states.
            if (adapter != null) {
                adapter.setStates(result);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts ForestInfoSearchActivity with the default database path, the search type's name
     * string and the result mode's name string. When the host activity has a last selection id, it
     * is also passed as a primitive long.
     */
    private void startSubareaSearchForType(Context context, String type, ForestInfoSearchActivity.SearchResult which) {
        Intent intentForestInfo = new Intent(context, ForestInfoSearchActivity.class);
        intentForestInfo.putExtra("key_db_path", AMLDatabase.getDbPathDefault());
        intentForestInfo.putExtra("forest_info_search_type", type);
        intentForestInfo.putExtra("forest_info_search_result", which.toString());

        // The context passed in must be an MLasProMainActivity; both search dialogs supply the
        // activity they were opened from.
        MLasProMainActivity activity = (MLasProMainActivity) context;
        if (activity.getSubareaSearchResultHandler() != null &&
                activity.getSubareaSearchResultHandler().getLastSearchSelectionId() != null) {
            intentForestInfo.putExtra("key_last_selection_id",
                    activity.getSubareaSearchResultHandler().getLastSearchSelectionId().longValue());
        }

        // FOREST_INFO_SEARCH_ACTIVITY_REQUEST (101) is separate from the 102–104 codes above, so
        // search results can be told apart from the list screens.
        activity.startActivityForResult(intentForestInfo, MLasProMainActivity.FOREST_INFO_SEARCH_ACTIVITY_REQUEST);
    }
}
