// Stand-in for the maker's mLas library: selects the subarea of a forest address.
package pl.com.norveno.android.libs.mlas.adressforestsearch;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import pl.com.norveno.android.amldata.AMLDatabase;
import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.mapdata.geo.MapExtent;
import pl.com.norveno.android.libs.properties.AppProperties;
import pl.com.norveno.android.mapview.MapComponent;

public class AdressForestSearchDialog extends DialogFragment {
    public static final String TAG = "AdressForestSearchDialog";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText address = new EditText(requireContext());
        address.setHint(R.string.forest_search_address_hint);
        return new AlertDialog.Builder(requireContext()).setView(address)
                .setPositiveButton(R.string.forest_search_button, (d, w) -> search(address.getText().toString().trim())).create();
    }

    private void search(String address) {
        AMLDatabase aml = AMLDatabase.getInstance();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(AMLDatabase.getDbPathDefault(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT PK_UID FROM wydz_pol WHERE adr_les = ?", new String[]{address})) {
            MapExtent extent = c.moveToFirst() ? aml.getGeometryExtentWithMinExtent("wydz_pol", c.getLong(0),
                    aml.getLayerCrs("wydz_pol"), AppProperties.getInstance().getSelectedMapCrs()) : null;
            if (extent == null) {
                Toast.makeText(requireContext(), R.string.message_search_subarea_item_not_found, Toast.LENGTH_LONG).show();
            } else {
                MapComponent.getInstance().getSelectionLayerManager().setSelection("wydz_pol", c.getLong(0), "address_forest_search_form_dialog", extent);
                MapComponent.getInstance().setMapExtent(extent, -1);
            }
        }
    }
}
