// Stand-in for the maker's commons library: a "please wait" dialog with a message.
package pl.com.norveno.android.libs.commons.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class ProgressInfoDialogFragment extends DialogFragment {
    public static final String TAG = ProgressInfoDialogFragment.class.getSimpleName();
    private String progressInfo;

    public void setProgressInfo(String progressInfo) {
        this.progressInfo = progressInfo;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(requireActivity()).setMessage(progressInfo).create();
    }
}
