/*
 * Runs as a Command that opens the library's ConsentActivity. The Context passed to the
 * constructor names the target in an explicit Intent and also starts it.
 */
package pl.com.norveno.android.apps.mlaspro8.activities.commands;

import android.content.Context;
import android.content.Intent;

import pl.com.norveno.android.libs.applicenseclient.activities.ConsentActivity;
import pl.com.norveno.android.libs.commons.commands.Command;

public class StartConsentActivityCommand implements Command {

    private final Context context;

    public StartConsentActivityCommand(Context context) {
        this.context = context;
    }

    @Override
    public void executeCommand() {
        Intent intent = new Intent(context, ConsentActivity.class);
        context.startActivity(intent);
    }
}
