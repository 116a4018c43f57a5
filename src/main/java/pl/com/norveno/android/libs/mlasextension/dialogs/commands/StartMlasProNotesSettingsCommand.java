package pl.com.norveno.android.libs.mlasextension.dialogs.commands;

import androidx.fragment.app.FragmentActivity;

import pl.com.norveno.android.apps.mlaspro8.dialog.NotesSettingsDialogFragment;
import pl.com.norveno.android.libs.commons.commands.Command;
import pl.com.norveno.android.libs.mlas.dialogs.commands.StartNotesSettingsCommandFactory;

public class StartMlasProNotesSettingsCommand implements Command {
    public static final StartNotesSettingsCommandFactory FACTORY = args -> new StartMlasProNotesSettingsCommand((FragmentActivity) args[0]);
    public static final String TAG = "NotesSettingsDialogFragment";

    private final FragmentActivity activity;

    public StartMlasProNotesSettingsCommand(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void executeCommand() {
        new NotesSettingsDialogFragment().show(activity.getSupportFragmentManager(), TAG);
    }
}
