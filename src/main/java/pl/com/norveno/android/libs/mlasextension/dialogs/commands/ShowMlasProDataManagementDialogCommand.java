/*
 * Command that shows whatever data management dialog the current DataDialogFactory builds, in the
 * given activity's fragment manager. A nested factory turns the first Context argument into that
 * activity.
 */
package pl.com.norveno.android.libs.mlasextension.dialogs.commands;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import pl.com.norveno.android.libs.commons.commands.Command;
import pl.com.norveno.android.libs.mlas.dialogs.DataDialogFactory;
import pl.com.norveno.android.libs.mlas.dialogs.commands.ShowDataManagementDialogCommandFactory;

public class ShowMlasProDataManagementDialogCommand implements Command {
    public static final ShowDataManagementDialogCommandFactory FACTORY = new Factory();

    private final FragmentActivity activity;

    public ShowMlasProDataManagementDialogCommand(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void executeCommand() {
        // Because the dialog comes from DataDialogFactory.getInstance(), the installed factory
        // decides its class; DataExtendedDialogFactory, for example, yields the dialog with the
        // extra project entry.
        DataDialogFactory.getInstance().createDataManagementDialog().show(activity.getSupportFragmentManager(), "DataManagementDialog");
    }

    private static class Factory implements ShowDataManagementDialogCommandFactory {

        @Override
        public Command createCommand(Context... args) {
            // args[0] must be a FragmentActivity; any other Context throws ClassCastException, and
            // an empty call throws ArrayIndexOutOfBoundsException.
            return new ShowMlasProDataManagementDialogCommand((FragmentActivity) args[0]);
        }

    }
}
