// Stand-in for the maker's mLas library: help shown while the project has no data.
package pl.com.norveno.android.libs.mlas.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.properties.AppProperties;

public class StartupHelpDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CheckBox doNotShow = new CheckBox(requireContext());
        doNotShow.setText(R.string.startup_help_do_not_show);
        return new AlertDialog.Builder(requireContext()).setMessage(R.string.startup_help_message).setView(doNotShow)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        AppProperties.getInstance().setstartupNoDataDoNotShowHelpDialog(doNotShow.isChecked())).create();
    }
}
