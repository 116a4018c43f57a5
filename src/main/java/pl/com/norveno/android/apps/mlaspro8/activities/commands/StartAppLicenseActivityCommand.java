/*
 * Starts the library's AppLicenseActivity when run as a Command. The Context given to the
 * constructor builds the explicit Intent and also launches it.
 */
package pl.com.norveno.android.apps.mlaspro8.activities.commands;

import android.content.Context;
import android.content.Intent;

import pl.com.norveno.android.libs.applicenseclient.activities.AppLicenseActivity;
import pl.com.norveno.android.libs.commons.commands.Command;

public class StartAppLicenseActivityCommand implements Command {

    private final Context context;

    public StartAppLicenseActivityCommand(final Context context) {
        this.context = context;
    }

    @Override
    public void executeCommand() {
        final Intent intent = new Intent(context, AppLicenseActivity.class);
        context.startActivity(intent);
    }

}
