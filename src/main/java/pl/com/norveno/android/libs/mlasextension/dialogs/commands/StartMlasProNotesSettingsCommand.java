/*
 * Command that shows NotesSettingsDialogFragment in the given activity's support fragment manager
 * under a fixed tag. A nested factory builds it from the first Context argument.
 */
package pl.com.norveno.android.libs.mlasextension.dialogs.commands;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import pl.com.norveno.android.apps.mlaspro8.dialog.NotesSettingsDialogFragment;
import pl.com.norveno.android.libs.commons.commands.Command;
import pl.com.norveno.android.libs.mlas.dialogs.commands.StartNotesSettingsCommandFactory;

public class StartMlasProNotesSettingsCommand implements Command {
    public static final StartNotesSettingsCommandFactory FACTORY = new Factory();
    /**
     * Tag under which the dialog is added, and by which the fragment manager can find it again.
     */
    public static final String TAG = "NotesSettingsDialogFragment";

    private final FragmentActivity activity;

    public StartMlasProNotesSettingsCommand(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void executeCommand() {
        // Each run adds a new fragment instance under the same tag.
        new NotesSettingsDialogFragment().show(activity.getSupportFragmentManager(), TAG);
    }

    private static class Factory implements StartNotesSettingsCommandFactory {

        @Override
        public Command createCommand(Context... args) {
            // args[0] must be a FragmentActivity; any other Context throws ClassCastException.
            return new StartMlasProNotesSettingsCommand((FragmentActivity) args[0]);
        }

    }
}
