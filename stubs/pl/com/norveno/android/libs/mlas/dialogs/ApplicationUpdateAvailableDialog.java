// Stand-in for the maker's mLas library: tells of a new version (ApkVersion argument) and offers its download.
package pl.com.norveno.android.libs.mlas.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import pl.com.norveno.android.libs.R;
import pl.com.norveno.android.libs.mlas.updates.ApkVersion;
import pl.com.norveno.android.libs.mlas.updates.AppUpdateHandler;

public class ApplicationUpdateAvailableDialog extends DialogFragment {
    public static final String TAG = ApplicationUpdateAvailableDialog.class.getSimpleName();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ApkVersion version = requireArguments().getParcelable(ApkVersion.TAG);
        return new AlertDialog.Builder(requireActivity())
                .setMessage(getString(R.string.update_available_message, version.version))
                .setPositiveButton(R.string.update_download, (d, w) -> AppUpdateHandler.downloadUpdate(requireActivity(), version))
                .setNegativeButton(R.string.close, null)
                .create();
    }
}
