/*
 * Builds a dialog fragment whose alert dialog shows only a connecting message, with no buttons;
 * TAG holds the class's simple name.
 */
package pl.com.norveno.android.apps.mlaspro8.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import pl.com.norveno.android.apps.mlaspro8.R;

public class UpdateProgressDialog extends AppCompatDialogFragment
{
	public static final String TAG = UpdateProgressDialog.class.getSimpleName();

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity())
			.setMessage(R.string.dialog_connecting)
			.setCancelable(true)
			.create();
	}
}
