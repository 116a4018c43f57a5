package pl.com.norveno.android.libs.mlasextension.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.com.norveno.android.libs.commons.Recyclable;
import pl.com.norveno.android.libs.commons.commands.CommandFactoryContainer;
import pl.com.norveno.android.libs.commons.io.FileHelper;
import pl.com.norveno.android.libs.mlas.activities.commands.StartAppAboutActivityCommandFactory;
import pl.com.norveno.android.libs.mlas.activities.commands.StartUpdateActivityCommandFactory;
import pl.com.norveno.android.libs.mlas.dialogs.commands.ShowCrashReportDialogCommandFactory;
import pl.com.norveno.android.libs.mlas.toolbar.MapToolStarter;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItem;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarItemListFactory;
import pl.com.norveno.android.libs.mlas.toolbar.ToolbarViewSection;
import pl.com.norveno.android.libs.mlasextension.R;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapComponent;
import pl.com.norveno.android.mapview.MapView;
import pl.com.norveno.android.mapview.selection.SelectionLayerManager;

/** The main screen: the map view (id map_view) and the registered ToolbarItemListFactory's toolbars. */
public abstract class MLasExtendedMainActivity extends AppCompatActivity {
    protected static final String TAG = "MLasMainActivity";
    private static final long DAY_MS = 24L * 3600 * 1000;

    protected MapView mapView;

    private final BroadcastReceiver selectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshToolbars();
        }
    };

    protected abstract int getMainLayoutResourceId();

    protected abstract void registerFirebaseForRecommendations();

    protected abstract void showSettings(String projectUri, boolean isProjectUpdated);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getMainLayoutResourceId());
        mapView = findViewById(R.id.map_view);
        getMapComponent().getLocalBroadcastManager()
                .registerReceiver(selectionReceiver, new IntentFilter(SelectionLayerManager.SELECTION_CHANGED_ACTION));
    }

    /** Runs after the subclass's onCreate, whose overrides read the fields set there. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        boolean mapCreated = savedInstanceState == null;
        if (mapCreated) {
            registerFirebaseForRecommendations();
        }
        initializeMapComponents();
        onMapLoaded(mapCreated);
    }

    /** Back from another screen: the settings may have switched offline mode. */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshToolbars();
    }

    public void initializeMapComponents() {
        mapView.loadMapRenderer();
    }

    public void onMapLoaded(boolean mapCreated) {
        refreshToolbars();
    }

    public MapView getMapView() {
        return mapView;
    }

    public MapComponent getMapComponent() {
        return mapView.getMapComponent();
    }

    /** Also run on each selection change: the forest list depends on the selection. */
    protected void refreshToolbars() {
        int online = AppProperties.getInstance().getOfflineMode() ? 2 : 0; // 2 = entirely offline
        ToolbarItemListFactory factory = ToolbarItemListFactory.getInstance();
        fillToolbar(R.id.main_context_toolbar, factory.getContextToolbarItems(online, this));
        fillToolbar(R.id.main_map_toolbar, factory.getMapToolbarItems(online, ToolbarViewSection.MAP_TOOLS, this));
        fillToolbar(R.id.main_forest_toolbar, factory.getMapToolbarItems(online, ToolbarViewSection.FOREST_TOOLS, this));
    }

    private void fillToolbar(int toolbarId, List<ToolbarItem> items) {
        ViewGroup toolbar = findViewById(toolbarId);
        toolbar.removeAllViews();
        for (ToolbarItem item : items) {
            Button button = new Button(this);
            button.setText(item.getTitle());
            button.setAllCaps(false);
            button.setTextSize(10);
            button.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcon(), 0, 0);
            if (item instanceof MapToolStarter) {
                button.setOnClickListener(v -> ((MapToolStarter) item).startMapTool(getMapComponent()));
            }
            toolbar.addView(button);
        }
    }

    /** Copies the project's data database (which holds the measurements) to backup/ beside it, daily. */
    protected void triggerMeasurementsDataBackup() {
        File data = new File(AppProperties.getInstance().getVectorDbPath());
        File backup = new File(data.getParent(), "backup/" + data.getName());
        if (!data.exists() || System.currentTimeMillis() - backup.lastModified() < DAY_MS) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            backup.getParentFile().mkdirs();
            try {
                FileHelper.copy(data, backup);
            } catch (IOException e) {
                Log.e(TAG, "Measurements data backup failed", e);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CommandFactoryContainer commands = CommandFactoryContainer.getInstance();
        int id = item.getItemId();
        if (id == R.id.map_menu_about) {
            commands.getFactory(StartAppAboutActivityCommandFactory.class).createCommand(this).executeCommand();
        } else if (id == R.id.map_menu_update) {
            commands.getFactory(StartUpdateActivityCommandFactory.class).createCommand(this).executeCommand();
        } else if (id == R.id.map_menu_bug_report) {
            commands.getFactory(ShowCrashReportDialogCommandFactory.class).createCommand(this).executeCommand();
        } else if (id == R.id.map_menu_settings) {
            showSettings(null, false);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        getMapComponent().getLocalBroadcastManager().unregisterReceiver(selectionReceiver);
        if (mapView instanceof Recyclable) {
            ((Recyclable) mapView).recycle();
        }
        super.onDestroy();
    }
}
