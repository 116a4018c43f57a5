// Stand-in for the maker's commons library: offers to open ("viewFile") or share the file "fileUriKey".
package pl.com.norveno.android.libs.commons.dialogs.intentpickers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;

import pl.com.norveno.android.libs.R;

public class ShareIntentPicker extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireActivity();
        Bundle args = requireArguments();
        String mime = args.getString("fileMimePicker");
        File file = new File(args.getString("fileUriKey"));
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(file.getName())
                .setNeutralButton(R.string.share_send, (d, w) -> choose(new Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri)));
        if (args.getBoolean("viewFile")) {
            builder.setPositiveButton(R.string.share_open, (d, w) -> choose(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)));
        }
        return builder.create();
    }

    private void choose(Intent intent) {
        startActivity(Intent.createChooser(intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), null));
    }
}
