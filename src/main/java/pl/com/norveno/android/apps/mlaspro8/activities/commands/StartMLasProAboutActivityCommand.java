/*
 * Opens this app's MLasProAboutActivity instead of the library's about screen. executeCommand
 * swaps in that target, and the shared FACTORY lets library code build such a command without
 * naming this class. The context field comes from the superclass and is set through
 * super(context).
 */
package pl.com.norveno.android.apps.mlaspro8.activities.commands;

import android.content.Context;
import android.content.Intent;

import pl.com.norveno.android.apps.mlaspro8.activities.MLasProAboutActivity;
import pl.com.norveno.android.libs.mlas.activities.commands.StartAppAboutActivityCommand;
import pl.com.norveno.android.libs.mlas.activities.commands.StartAppAboutActivityCommandFactory;

public class StartMLasProAboutActivityCommand extends StartAppAboutActivityCommand {

    public static final StartAppAboutActivityCommandFactory FACTORY = new Factory();

    public StartMLasProAboutActivityCommand(final Context context) {
        super(context);
    }

    @Override
    public void executeCommand() {
        final Intent intent = new Intent(context, MLasProAboutActivity.class);
        context.startActivity(intent);
    }

    private static class Factory implements StartAppAboutActivityCommandFactory {

        @Override
        public StartAppAboutActivityCommand createCommand(Context... args) {
            // Only the first Context is used, and any extra ones are ignored; an empty args array
            // throws ArrayIndexOutOfBoundsException.
            return new StartMLasProAboutActivityCommand(args[0]);
        }

    }

}
