// Stand-in for the maker's mLas library: the data management dialog and data import.
package pl.com.norveno.android.libs.mlas.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.*;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.*;
import java.util.*;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.commons.io.FileHelper;
import pl.com.norveno.android.libs.mlas.activities.SettingsActivity;
import pl.com.norveno.android.libs.properties.AppProperties;

public class DataDialogFactory {
    public static final int PICK_DATA_REQUEST = 7301;
    private static DataDialogFactory instance = new DataDialogFactory();

    public static void registerInstance(DataDialogFactory factory) {
        instance = factory;
    }

    public static DataDialogFactory getInstance() {
        return instance;
    }

    public DialogFragment createDataManagementDialog() {
        return new DataManagementDialog();
    }

    /** Replaces, in one transaction, the rows of the data database's tables that the SQLite file at uri holds too. */
    public static boolean importData(SettingsActivity activity, Uri uri) {
        File source = new File(activity.getCacheDir(), "import.sqlite");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            try (OutputStream out = new FileOutputStream(source)) {
                FileHelper.copy(in, out);
            }
            // no-op error handler: the default one deletes the project's database when the picked file is no database
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(AppProperties.getInstance().getVectorDbPath(), null, 0, corrupt -> { })) {
                db.execSQL("ATTACH ? AS src", new Object[]{source.getPath()});
                db.beginTransaction();
                try {
                    try (Cursor c = db.rawQuery("SELECT name FROM src.sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite%'"
                            + " AND name IN (SELECT name FROM main.sqlite_master)", null)) {
                        while (c.moveToNext()) {
                            db.execSQL("DELETE FROM main.\"" + c.getString(0) + "\"");
                            db.execSQL("INSERT INTO main.\"" + c.getString(0) + "\" SELECT * FROM src.\"" + c.getString(0) + "\"");
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                    db.execSQL("DETACH src");
                }
            }
        } catch (IOException | SQLiteException e) {
            Toast.makeText(activity, R.string.data_import_failed, Toast.LENGTH_LONG).show();
            return false;
        } finally {
            source.delete();
        }
        Toast.makeText(activity, R.string.data_import_done, Toast.LENGTH_LONG).show();
        activity.onDataImported();
        return true;
    }

    public static class DataManagementDialog extends DialogFragment {
        protected List<String> getItems() {
            return new ArrayList<>(Collections.singletonList(getString(R.string.data_import)));
        }

        protected void onItemSelected(int which) {
            requireActivity().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), PICK_DATA_REQUEST);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext()).setTitle(R.string.settings_data_title)
                    .setItems(getItems().toArray(new String[0]), (dialog, which) -> onItemSelected(which)).create();
        }
    }
}
