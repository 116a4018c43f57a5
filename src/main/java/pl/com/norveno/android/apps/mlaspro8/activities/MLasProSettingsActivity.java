package pl.com.norveno.android.apps.mlaspro8.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

import pl.com.norveno.android.apps.mlaspro8.dialog.NotesSettingsDialogFragment;
import pl.com.norveno.android.apps.mlaspro8.fragments.MLasProProjectPropertiesFragment;
import pl.com.norveno.android.libs.commons.filepicker.FilePickerHelper;
import pl.com.norveno.android.libs.mapdata.projects.MapProjectManager;
import pl.com.norveno.android.libs.mlas.activities.SettingsActivity;
import pl.com.norveno.android.libs.mlas.dialogs.DataDialogFactory;
import pl.com.norveno.android.libs.mlasextension.dialogs.commands.StartMlasProNotesSettingsCommand;
import pl.com.norveno.android.libs.properties.AppProperties;

/** A downloaded project's data goes into the current project (update) or a new one; then its properties show. */
public class MLasProSettingsActivity extends SettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String project = getIntent().getStringExtra("DownloadedProjectUri");
        if (project != null && savedInstanceState == null) {
            Uri uri = project.contains(":") ? Uri.parse(project) : Uri.fromFile(new File(project));
            if (!getIntent().getBooleanExtra("DownloadedProjectIsUpdate", false)) {
                MapProjectManager.openProject(FilePickerHelper.extractFileNameFromUri(getContentResolver(), uri).replaceFirst("\\.[^.]*$", ""),
                        AppProperties.getInstance().getSelectedMapCrs(), this, MapProjectManager.NO_LISTENER);
            }
            if (DataDialogFactory.importData(this, uri)) {
                new MLasProProjectPropertiesFragment().show(getSupportFragmentManager(), MLasProProjectPropertiesFragment.TAG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Object notesSettings = getSupportFragmentManager().findFragmentByTag(StartMlasProNotesSettingsCommand.TAG);
        if (requestCode == NotesSettingsDialogFragment.FILE_PICKER_REQUEST_CODE && resultCode == RESULT_OK && notesSettings != null) {
            ((NotesSettingsDialogFragment) notesSettings).onFilePicked(data.getData());
        }
    }
}
