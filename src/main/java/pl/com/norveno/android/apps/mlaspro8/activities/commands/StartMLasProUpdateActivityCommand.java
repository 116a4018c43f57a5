/*
 * Opens this app's UpdateActivity in place of the library's update screen. The superclass keeps
 * the Context passed to super(context), and the shared FACTORY lets code that only knows
 * StartUpdateActivityCommandFactory create this variant.
 */
package pl.com.norveno.android.apps.mlaspro8.activities.commands;

import android.content.Context;
import android.content.Intent;

import pl.com.norveno.android.apps.mlaspro8.activities.UpdateActivity;
import pl.com.norveno.android.libs.mlas.activities.commands.StartUpdateActivityCommand;
import pl.com.norveno.android.libs.mlas.activities.commands.StartUpdateActivityCommandFactory;

public class StartMLasProUpdateActivityCommand extends StartUpdateActivityCommand {

    public static final StartUpdateActivityCommandFactory FACTORY = new Factory();

    public StartMLasProUpdateActivityCommand(Context context) {
        super(context);
    }

    @Override
    public void executeCommand() {
        final Intent intent = new Intent(context, UpdateActivity.class);
        context.startActivity(intent);
    }

    private static class Factory implements StartUpdateActivityCommandFactory {

        @Override
        public StartUpdateActivityCommand createCommand(Context... args) {
            // Uses args[0] alone, so callers must pass at least one Context; with none,
            // ArrayIndexOutOfBoundsException is thrown.
            return new StartMLasProUpdateActivityCommand(args[0]);
        }

    }

}
