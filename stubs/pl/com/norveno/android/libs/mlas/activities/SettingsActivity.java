// Stand-in for the maker's mLas library: the settings list of the registered item factories.
package pl.com.norveno.android.libs.mlas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.*;

import java.util.*;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.commons.commands.CommandFactoryContainer;
import pl.com.norveno.android.libs.mlas.activities.commands.StartUpdateActivityCommandFactory;
import pl.com.norveno.android.libs.mlas.dialogs.DataDialogFactory;
import pl.com.norveno.android.libs.mlas.dialogs.commands.*;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.settings.*;

public class SettingsActivity extends AppCompatActivity {
    public enum BundleResultsTypes { DATA_IMPORTED }

    private final List<SettingsAdapterItem> items = new ArrayList<>();
    private final List<Runnable> actions = new ArrayList<>();
    private ArrayAdapter<SettingsAdapterItem> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommandFactoryContainer commands = CommandFactoryContainer.getInstance();
        if (SettingsDataItemFactory.getInstance() != null) {
            add(SettingsDataItemFactory.getInstance().create(this),
                    () -> commands.getFactory(ShowDataManagementDialogCommandFactory.class).createCommand(this).executeCommand());
        }
        if (SettingsMeasurementItemFactory.getInstance() != null) {
            add(SettingsMeasurementItemFactory.getInstance().create(this), () -> new AlertDialog.Builder(this)
                    .setSingleChoiceItems(StartLayerMeasurementCommand.AREA_UNITS, StartLayerMeasurementCommand.getAreaUnit(this), (d, which) -> {
                        StartLayerMeasurementCommand.setAreaUnit(this, which);
                        d.dismiss();
                    }).show());
        }
        if (SettingsNotesItemFactory.getInstance() != null) {
            add(SettingsNotesItemFactory.getInstance().create(this),
                    () -> commands.getFactory(StartNotesSettingsCommandFactory.class).createCommand(this).executeCommand());
        }
        if (SettingsUpdateItemFactory.getInstance() != null) {
            add(SettingsUpdateItemFactory.getInstance().create(this),
                    () -> commands.getFactory(StartUpdateActivityCommandFactory.class).createCommand(this).executeCommand());
        }
        int offlineRow = items.size();
        add(offlineItem(), () -> {
            AppProperties.getInstance().setOfflineMode(!AppProperties.getInstance().getOfflineMode());
            items.set(offlineRow, offlineItem());
            adapter.notifyDataSetChanged();
        });
        ListView list = new ListView(this);
        list.setAdapter(adapter = new ArrayAdapter<SettingsAdapterItem>(this, android.R.layout.simple_list_item_2, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setCompoundDrawablesRelativeWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).description);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (items.get(position).command != null) {
                items.get(position).command.executeCommand();
            } else {
                actions.get(position).run();
            }
        });
        setContentView(list);
    }

    private SettingsAdapterItem offlineItem() {
        return new SettingsAdapterItem(0, 0, 0, getString(R.string.settings_offline_title),
                getString(AppProperties.getInstance().getOfflineMode() ? R.string.settings_offline_on : R.string.settings_offline_off), null);
    }

    private void add(SettingsAdapterItem item, Runnable action) {
        items.add(item);
        actions.add(action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DataDialogFactory.PICK_DATA_REQUEST && resultCode == RESULT_OK && data != null) {
            DataDialogFactory.importData(this, data.getData());
        }
    }

    public void onDataImported() {
        setResult(RESULT_OK, new Intent().putExtra(BundleResultsTypes.DATA_IMPORTED.toString(), true));
    }
}
