/*
 * Replaces the data management dialog with one that lists one more entry after the inherited ones,
 * and that entry opens the project properties screen. The nested dialog appends the entry in
 * getItems and routes each choice by its index: an index inside the inherited list goes to the
 * parent handler, and the index just past it opens MLasProProjectPropertiesFragment.
 */
package pl.com.norveno.android.libs.mlasextension.dialogs;

import androidx.fragment.app.DialogFragment;

import java.util.List;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.apps.mlaspro8.fragments.MLasProProjectPropertiesFragment;
import pl.com.norveno.android.libs.mlas.dialogs.DataDialogFactory;

/** Adds the project's properties to the data management dialog. */
public class DataExtendedDialogFactory extends DataDialogFactory {
    /**
     * Shared factory; the extended dialog only appears where this instance is the one the data
     * dialog factory lookup hands out.
     */
    public static final DataExtendedDialogFactory INSTANCE = new DataExtendedDialogFactory();

    @Override
    public DialogFragment createDataManagementDialog() {
        return new DataExtendedManagementDialog();
    }

    public static class DataExtendedManagementDialog extends DataManagementDialog {
        @Override
        protected List<String> getItems() {
            List<String> items = super.getItems();
            items.add(getString(R.string.project_properties_title));
            return items;
        }

        @Override
        protected void onItemSelected(int which) {
            // The inherited count marks the boundary: with three parent items, indexes 0 to 2 go
            // to the parent and index 3 is the appended entry.
            if (which < super.getItems().size()) {
                super.onItemSelected(which);
            } else {
                new MLasProProjectPropertiesFragment().show(getParentFragmentManager(), MLasProProjectPropertiesFragment.TAG);
            }
        }
    }
}
