package pl.com.norveno.android.apps.mlaspro8.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.io.File;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.apps.mlaspro8.notes.NotesAutoBackupService;
import pl.com.norveno.android.libs.properties.AppProperties;

/** Backs up the current project's notes on request. */
public class NotesBackupOptionDialog extends AppCompatDialogFragment
{
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Context context = requireActivity();
		return new AlertDialog.Builder(context)
			.setTitle(R.string.settings_notes_backup)
			.setMessage(getString(R.string.notes_backup_now_message, NotesAutoBackupService.getBackupDir(context).getPath()))
			.setPositiveButton(R.string.notes_backup_now, (d, w) ->
			{
				AppProperties properties = AppProperties.getInstance();
				File notes = new File(new File(properties.getProjectsPath(), properties.getCurrentProjectName()), "notatki.sqlite");
				context.startService(new Intent(context, NotesAutoBackupService.class)
					.putExtra("notesFilePath", notes.getAbsolutePath()));
			})
			.setNegativeButton(R.string.close, null)
			.create();
	}
}
