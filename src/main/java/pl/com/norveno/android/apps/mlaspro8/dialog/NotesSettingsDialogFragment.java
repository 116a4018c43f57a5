/*
 * Shows a list of note settings; a row either opens an activity, with optional string extras,
 * opens the backup options dialog, or starts a zip file picker. The picked URI must reach
 * onFilePicked, which empties a cache subfolder and extracts the zip into it on a background task.
 * When extraction ends, extractFeedback checks the package and copies its dated database over the
 * current project's notes file, asking first if that file exists. It then adjusts legacy status
 * and template values, imports an optional key file, sets the restored flag and deletes the
 * extracted folder.
 */
package pl.com.norveno.android.apps.mlaspro8.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import pl.com.notes.NoteAdvancedSettingsActivity;
import pl.com.notes.NoteWithoutRemarks;
import pl.com.notes.NotesDatabase;
import pl.com.notes.Status;
import pl.com.notes.StatusItem;
import pl.com.notes.Templates;
import pl.com.notes.sync.commons.NoteEncryptionHelper;
import pl.com.notes.sync.commons.NoteSettingsPersister;
import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.libs.applicenseclient.modules.AppLicenseRegistrationModule;
import pl.com.norveno.android.libs.commons.filepicker.FilePickerHelper;
import pl.com.norveno.android.libs.commons.filepicker.FilePickerTypes;
import pl.com.norveno.android.libs.commons.io.FileHelper;
import pl.com.norveno.android.libs.commons.lang.StringUtils;
import pl.com.norveno.android.libs.commons.util.ZipFileExtractTask;
import pl.com.norveno.android.libs.commons.util.ZipFileExtractTaskParams;
import pl.com.norveno.android.libs.properties.AppProperties;

public class NotesSettingsDialogFragment extends AppCompatDialogFragment
{
	/**
	 * Subfolder of the external cache directory that receives the extracted backup package;
	 * onFilePicked empties it before every extraction.
	 */
	private static final String NOTES_BACKUP_MLAS_DIR = "notes_temp";
	private static final String NOTES_FILE_EXT = ".sqlite";
	private static final String ZIP_FILE_EXT = ".zip";
	/**
	 * Request code given to the file picker when the user chooses a backup zip to restore.
	 */
	public static final int FILE_PICKER_REQUEST_CODE = 9946;

	/**
	 * Date patterns expected in backup database names. extractDate compares against the length of
	 * the pattern text itself: DATE_FORMAT has 19 characters and DATE_FORMAT_OLD has 16.
	 */
	private static final String DATE_FORMAT_OLD = "yyyy-MM-dd_HH.mm";
	private static final String DATE_FORMAT = "yyyy-MM-dd_HH.mm.ss";

	/**
	 * One row of the settings list. When settingClass is set, a click launches that activity with
	 * customParams as string extras; when it is null, the click handler picks the action by the
	 * title resource instead.
	 */
	private static class NotesSetting {
		public final int settingTitleRes;
		public final Class<?> settingClass;
		public final DialogFragment dialog;
		public final List<Pair<String,String>> customParams;

		public NotesSetting(int settingTitleRes, Class<?> settingClass, DialogFragment dialog) {
			this.settingTitleRes = settingTitleRes;
			this.settingClass = settingClass;
			this.dialog = dialog;
			this.customParams = null;
		}

		public NotesSetting(int settingTitleRes, Class<?> settingClass, DialogFragment dialog, List<Pair<String,String>> customParams) {
			this.settingTitleRes = settingTitleRes;
			this.settingClass = settingClass;
			this.dialog = dialog;
			this.customParams = customParams;
		}
	}

	/**
	 * The array order is the row order, and the clicked position indexes straight into it. These
	 * initializers run when the fragment is constructed, so the license key extra holds the value
	 * read at that moment.
	 */
	private NotesSetting[] NOTES_SETTINGS_ITEMS = {new NotesSetting(R.string.settings_notes_note_without_comment_menu_tiltle, NoteWithoutRemarks.class, null),
			new NotesSetting(R.string.settings_notes_templates, Templates.class, null),
			new NotesSetting(R.string.settings_notes_status, Status.class, null),
			new NotesSetting(R.string.settings_notes_backup, null, null),
			new NotesSetting(R.string.settings_notes_restore, null, prepareRestoreDialog()),
			new NotesSetting(R.string.settings_notes_advanced, NoteAdvancedSettingsActivity.class, null, Collections.singletonList(new Pair<>("LICENCE_KEY", AppLicenseRegistrationModule
					.getInstance().getAppLicenseKey())))
	};
	/**
	 * Receives the result of the zip extraction started in onFilePicked and performs the restore
	 * when it succeeds.
	 */
	private ZipFileExtractTask.ExtractFeedback extractFeedback = new ZipFileExtractTask.ExtractFeedback()
	{
		@Override
		public void onExtractProgress(int status)
		{

		}

		@Override
		public void onExtractFinish(ZipFileExtractTask task, ZipFileExtractTask.ExtractResult status)
		{
			if (ZipFileExtractTask.ExtractResult.SUCCESS.equals(status))
			{
				File outputDir = new File(task.getOutputDirPath());
				File[] allFiles = outputDir.listFiles();
				// The package must hold one or two files, for example a database plus a key file.
				// Otherwise it is rejected and the extracted folder is deleted.
				if(allFiles==null||allFiles.length==0||allFiles.length>2){
					Toast.makeText(getActivity(), R.string.settings_notes_restore_incorrect_package, Toast.LENGTH_LONG).show();
					FileHelper.deleteDirectoryWithContent(outputDir);
					return;
				}
				// Passes when any extracted file is named like a dated notes database.
				if(isValidFileName(allFiles))
				{
					// The restore target is the notes file inside the current project's folder
					// under the projects path.
					File filePath = new File(AppProperties.getInstance().getProjectsPath(), AppProperties.getInstance().getCurrentProjectName());
					File notesFile = new File(filePath, "notatki.sqlite");
					// An existing notes file is replaced only after the user confirms in
					// showReplaceDialog, which repeats the copy, fix-up, key import and cleanup
					// steps below.
					if(notesFile.exists())
					{
						showReplaceDialog(allFiles);
					}
					else
					{
						try
						{
							FileHelper.copy(getDbFile(allFiles), notesFile);
                            // Replace the legacy 'to explain' status and update legacy template types
                            NotesDatabase db = new NotesDatabase(getActivity());
							db.open();
							// Iterates over a copy of the status list, so the entries are taken
							// before any status is deleted or added inside the loop.
							ArrayList<StatusItem> stat = new ArrayList<StatusItem>(db.getStatus());
							for(StatusItem statusItem :stat)
							{
								String statusText = statusItem.getStatusText();
								// A stored status with exactly this text is deleted and replaced
								// by the localized string resource.
								if(statusText.equals("Do wyja\u0139\u203anienia"))
								{
										StatusItem statusToDelete = db.getStatus("Do wyja\u0139\u203anienia");
										db.deleteStatus(statusToDelete);
										db.addStatus(getString(R.string.database_note_status_to_explain));
								}
							}
                            ArrayList<String> types = new ArrayList<>(db.getTemplatesTypes());
                            for (String item: types)
                            {
                                // updateTempletTypes runs at most once, as soon as any template
                                // type equals this literal.
                                if (item.equals("Og\u0102\u0142lny"))
                                {
                                    db.updateTempletTypes();
                                    break;
                                }
                            }

							db.close();

						}
						catch(IOException e)
						{
							// The target did not exist before the copy, so deleting it leaves no
							// partly written notes file. The extracted folder is also removed.
							notesFile.delete();
							Toast.makeText(getActivity(), R.string.settings_notes_restore_copy_error, Toast.LENGTH_LONG).show();
							e.printStackTrace();
							FileHelper.deleteDirectoryWithContent(getDbFile(allFiles).getParentFile());
							return;
						}

						// The database is already restored at this point; the key file only
						// decides which success message is shown.
						if(hasEncryptionFile(allFiles))
						{
							if(tryToRecoverEncryptionKey(allFiles))
							{
								Toast.makeText(getActivity(), R.string.settings_notes_with_encryption_restore_success, Toast.LENGTH_LONG).show();
							}
							else
							{
								new AlertDialog.Builder(getActivity())
									.setMessage(R.string.settings_notes_restore_success_without_encryption)
									.setNeutralButton(R.string.ok, null)
									.show();
							}
						}
						else
						{
							Toast.makeText(getActivity(), R.string.settings_notes_restore_success, Toast.LENGTH_LONG).show();
						}
						// Flag the restore

                        NoteSettingsPersister.setNotesRestoredFromBackupFlag(getActivity(), true);
						// The database file's parent is the extracted cache folder, so this
						// removes the whole package.
						FileHelper.deleteDirectoryWithContent(getDbFile(allFiles).getParentFile());
					}
				}
				else
				{
					// The package has a valid file count but no dated database. The extracted
					// files stay until the next onFilePicked empties the folder.
					Toast.makeText(getActivity(), R.string.settings_notes_restore_incorrect_package, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// Any non-SUCCESS extraction result ends here without touching the notes.
				Toast.makeText(getActivity(), R.string.settings_notes_restore_unzip_error, Toast.LENGTH_LONG).show();
			}
		}
	};
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Builds an alert dialog with a close button and a plain ListView of the entry titles,
		// resolved from NOTES_SETTINGS_ITEMS in array order.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.notes_setting_title)
			.setNeutralButton(R.string.close, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});

		final String[] items = new String[NOTES_SETTINGS_ITEMS.length];
		for (int i = 0; i < NOTES_SETTINGS_ITEMS.length; i++)
		{
			items[i] = getActivity().getString(NOTES_SETTINGS_ITEMS[i].settingTitleRes);
		}
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id)
			{
				// An activity class takes precedence; the backup and restore rows have none, so
				// they fall through to the title checks.
				if (NOTES_SETTINGS_ITEMS[position].settingClass != null)
				{
					Intent intent = new Intent(getActivity(), NOTES_SETTINGS_ITEMS[position].settingClass);
					// CLEAR_TOP closes any activities above an existing instance of the target in
					// the task instead of stacking a second one.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (NOTES_SETTINGS_ITEMS[position].customParams != null)
					{
						for (Pair<String, String> param : NOTES_SETTINGS_ITEMS[position].customParams)
						{
							intent.putExtra(param.first, param.second);
						}
					}
					getActivity().startActivity(intent);
				}
				else if (NOTES_SETTINGS_ITEMS[position].settingTitleRes == R.string.settings_notes_backup)
				{
					DialogFragment dialog = new NotesBackupOptionDialog();

					dialog.show(getActivity().getSupportFragmentManager(),"dialogFragment");
				}
				else if (NOTES_SETTINGS_ITEMS[position].settingTitleRes == R.string.settings_notes_restore)
				{
					// Nothing more happens here; the restore continues only when onFilePicked
					// receives the chosen URI.
					FilePickerHelper.selectFileToDownload(getActivity(), FilePickerTypes.ZIP, FILE_PICKER_REQUEST_CODE);
				}
			}
		});
		builder.setView(listView);
		return builder.create();
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}

	/**
	 * Supplies the dialog field of the restore entry during field initialization.
	 */
	private DialogFragment prepareRestoreDialog()
	{
		return new DialogFragment();
	}

	/**
	 * Confirms overwriting the existing notes file. Both buttons finish by deleting the extracted
	 * package folder, except when the copy fails.
	 */
	private void showReplaceDialog(final File[] files)
	{
		new AlertDialog.Builder(getActivity()).setIcon(R.drawable.ic_action_warning).setTitle(R.string.warning).setMessage(R.string.settings_notes_restore_confirm).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				File filePath = new File(AppProperties.getInstance().getProjectsPath(), AppProperties.getInstance().getCurrentProjectName());
				File notesFile = new File(filePath, "notatki.sqlite");
				File copiedFile = new File(filePath, "notatki.sqlite.tmp");
				try
				{
					// The backup is copied beside the notes first, so a failed copy leaves them in place.
					FileHelper.copy(getDbFile(files), copiedFile);
					// The old file is deleted and the temporary copy renamed to its name only
					// after the copy has completed.
					notesFile.delete();
					copiedFile.renameTo(notesFile);
                    // Replace the legacy 'to explain' status and update legacy template types
                    NotesDatabase db = new NotesDatabase(getActivity());
					db.open();
					ArrayList<StatusItem> stat = new ArrayList<StatusItem>(db.getStatus());
					for(StatusItem statusItem :stat)
					{
						String statusText = statusItem.getStatusText();
						if(statusText.equals("Do wyja\u0139\u203anienia"))
						{
							StatusItem statusToDelete = db.getStatus("Do wyja\u0139\u203anienia");
							db.deleteStatus(statusToDelete);
							db.addStatus(getString(R.string.database_note_status_to_explain));
						}
					}
                    ArrayList<String> types = new ArrayList<>(db.getTemplatesTypes());
                    for (String item: types)
                    {
                        if (item.equals("Og\u0102\u0142lny"))
                        {
                            db.updateTempletTypes();
                            break;
                        }
                    }

					db.close();
                }
				catch(IOException e)
				{
					// Removes the temporary copy. The extracted package is deleted too, so the
					// user must pick the zip again.
					copiedFile.delete();
					Toast.makeText(getActivity(), R.string.settings_notes_restore_copy_error, Toast.LENGTH_LONG).show();
					e.printStackTrace();
					FileHelper.deleteDirectoryWithContent(getDbFile(files).getParentFile());
					return;
				}
				if(hasEncryptionFile(files))
				{
					if(tryToRecoverEncryptionKey(files))
					{
						Toast.makeText(getActivity(), R.string.settings_notes_with_encryption_restore_success, Toast.LENGTH_LONG).show();
					}
					else
					{
						new AlertDialog.Builder(getActivity())
							.setMessage(R.string.settings_notes_restore_success_without_encryption)
							.setNeutralButton(R.string.ok, null)
							.show();
					}
				}
				else
				{
					Toast.makeText(getActivity(), R.string.settings_notes_restore_success, Toast.LENGTH_LONG).show();
				}
				NoteSettingsPersister.setNotesRestoredFromBackupFlag(getActivity(), true);
				FileHelper.deleteDirectoryWithContent(getDbFile(files).getParentFile());
			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Declining keeps the current notes and discards the extracted files.
				FileHelper.deleteDirectoryWithContent(getDbFile(files).getParentFile());
			}
		}).show();
	}

	/**
	 * Accepts the set if any file's date part parses with either pattern, trying the seconds
	 * pattern first. SimpleDateFormat.parse reads from the start and ignores trailing text, so a
	 * 19-character date also parses with the old pattern.
	 */
	private boolean isValidFileName(File[] filesToCheck)
	{
		for(File file : filesToCheck)
		{
			if(isValidDbFileName(file, true))
			{
				return true;
			}
			if(isValidDbFileName(file, false))
			{
				return true;
			}
		}
		return false;
	}
	@SuppressLint("SimpleDateFormat")
	private boolean isValidDbFileName(File fileToCheck, boolean hasSeconds)
	{
		// A fresh formatter is created for each call, using a Polish locale.
		SimpleDateFormat smplDF = new SimpleDateFormat(hasSeconds ? DATE_FORMAT : DATE_FORMAT_OLD, new Locale("pl"));
		String date = extractDate(fileToCheck);
		if(!StringUtils.isNullOrEmpty(date))
		{
			try
			{
				smplDF.parse(date);
			}
			catch(ParseException ex)
			{
				ex.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}
	private boolean isValidMlasKeyFileName(File fileToCheck)
	{
		// Key files are recognised only by this exact name.
		return fileToCheck.getName().equals("mLasEncryptionKey.crt");
	}
	/**
	 * Returns the date part only for names that start with "notatki" and end with ".sqlite". For
	 * "notatki_" plus a 19-character date plus ".sqlite", both markers are stripped and the 19
	 * characters are returned. For plain "notatki.sqlite" the remainder "notatki" has 7
	 * characters, so the result is null.
	 */
	private String extractDate(File fileToCheck)
	{
		String fileName = fileToCheck.getName();
		if(fileName.startsWith("notatki") && fileName.endsWith(NOTES_FILE_EXT))
		{
			String fileWithoutPrefixExt = fileName.replace("notatki" + '_', "").replace(NOTES_FILE_EXT, "");
			if(fileWithoutPrefixExt.length() == DATE_FORMAT.length() || fileWithoutPrefixExt.length() == DATE_FORMAT_OLD.length())
			{
				return fileWithoutPrefixExt;
			}
		}
		return null;
	}

	public void onFilePicked(Uri fileUri)
	{
		// Clears the previous extraction so that listFiles later sees only this package's files.
		File filePath = new File(getActivity().getExternalCacheDir(), NOTES_BACKUP_MLAS_DIR);
		if(filePath.exists())
		{
			FileHelper.deleteDirectoryWithContent(filePath);
		}
		// Only the parent of this path is used, as the extraction output directory; the sanitized
		// name is part of the path only.
		File inputFileWithPath = new File(filePath, FileHelper.replaceIllegalCharsFromFileName(FilePickerHelper.extractFileNameFromUri(getActivity().getContentResolver(), fileUri), "_"));
		inputFileWithPath.getParentFile().mkdirs();
		ZipFileExtractTask zipFileExtractTask = new ZipFileExtractTask(fileUri, inputFileWithPath.getParentFile().getAbsolutePath());
		// Extraction runs asynchronously, and its result arrives in
		// extractFeedback.onExtractFinish.
		zipFileExtractTask.execute(new ZipFileExtractTaskParams(getActivity().getContentResolver(), fileUri, extractFeedback));
	}

	/**
	 * Matches files the same way as isValidFileName and returns the first match. It throws when
	 * nothing matches, so callers rely on isValidFileName having passed.
	 */
	private File getDbFile(File[] files)
	{
		for(File file : files)
		{
			if(isValidDbFileName(file, true))
			{
				return file;
			}
			if(isValidDbFileName(file, false))
			{
				return file;
			}
		}
		throw new IllegalStateException();
	}

	/**
	 * True when any extracted file has the exact key file name.
	 */
	private boolean hasEncryptionFile(File[] files)
	{
		for(File file : files)
		{
			if(isValidMlasKeyFileName(file))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Imports the first key file and returns the helper's success result. It throws when none
	 * exists, so it is called only after hasEncryptionFile returned true.
	 */
	private boolean tryToRecoverEncryptionKey(File[] files)
	{
		for(File file : files)
		{
			if(isValidMlasKeyFileName(file))
			{
				return NoteEncryptionHelper.importKeyFile(getActivity(), file);
			}
		}
		throw new IllegalStateException();
	}
}
