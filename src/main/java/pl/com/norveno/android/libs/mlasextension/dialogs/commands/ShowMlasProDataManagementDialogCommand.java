package pl.com.norveno.android.libs.mlasextension.dialogs.commands;

import androidx.fragment.app.FragmentActivity;

import pl.com.norveno.android.libs.commons.commands.Command;
import pl.com.norveno.android.libs.mlas.dialogs.DataDialogFactory;
import pl.com.norveno.android.libs.mlas.dialogs.commands.ShowDataManagementDialogCommandFactory;

public class ShowMlasProDataManagementDialogCommand implements Command {
    public static final ShowDataManagementDialogCommandFactory FACTORY = args -> new ShowMlasProDataManagementDialogCommand((FragmentActivity) args[0]);

    private final FragmentActivity activity;

    public ShowMlasProDataManagementDialogCommand(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void executeCommand() {
        DataDialogFactory.getInstance().createDataManagementDialog().show(activity.getSupportFragmentManager(), "DataManagementDialog");
    }
}
