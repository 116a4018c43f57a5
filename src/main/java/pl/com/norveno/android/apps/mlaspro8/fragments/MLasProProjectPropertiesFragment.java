package pl.com.norveno.android.apps.mlaspro8.fragments;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.apps.mlaspro8.MLasProProjectPropertiesDataScopeAsyncTask;
import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.mlas.fragments.DataScopeItem;
import pl.com.norveno.android.libs.mlas.fragments.ProjectPropertiesDataScopeAsyncTask;

/** The project's data scope per forest district (the "RR-NN" start of the forest addresses). */
public class MLasProProjectPropertiesFragment extends DialogFragment implements ProjectPropertiesDataScopeAsyncTask.DataScopeListener {
    public static final String TAG = "MLasProProjectPropertiesFragment";

    private final ArrayList<String> districts = new ArrayList<>();
    private ArrayAdapter<Object> scope;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        scope = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(AMLDatabase.getDbPathDefault(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT DISTINCT substr(adress_forest, 1, 5) FROM f_arodes WHERE adress_forest IS NOT NULL ORDER BY 1", null)) {
            while (c.moveToNext()) {
                districts.add(c.getString(0));
                // tasks run one after another, so their lists arrive in this order
                new MLasProProjectPropertiesDataScopeAsyncTask(this, c.getString(0)).execute();
            }
        }
        ListView list = new ListView(requireContext());
        list.setAdapter(scope);
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.project_properties_title).setView(list).create();
    }

    @Override
    public void onDataScopeLoaded(ArrayList<DataScopeItem> items) {
        scope.add(districts.remove(0));
        scope.addAll(items);
    }
}
