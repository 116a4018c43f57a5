/*
 * Command that opens the system share chooser with a plain-text message ending in the app version,
 * Android release and device model, so the user can send a fault report through any app that
 * accepts text. A nested factory builds it from the first Context argument.
 */
package pl.com.norveno.android.libs.mlasextension.dialogs.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import pl.com.norveno.android.apps.mlaspro8.BuildConfig;
import pl.com.norveno.android.libs.commons.commands.Command;
import pl.com.norveno.android.libs.mlas.dialogs.commands.ShowCrashReportDialogCommandFactory;

/** Hands a fault report with the app and device versions to a sending app the user picks. */
public class ShowMlasProCrashReportDialogCommand implements Command {
    /**
     * Exposed as the crash-report command factory type, so callers create the command through this
     * field rather than through the constructor.
     */
    public static final ShowCrashReportDialogCommandFactory FACTORY = new Factory();

    private final Context context;

    public ShowMlasProCrashReportDialogCommand(Context context) {
        this.context = context;
    }

    @Override
    public void executeCommand() {
        // The text opens with two line breaks before the version line; the null chooser title
        // leaves the system's default title in place.
        context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "\n\nmLas Pro " + BuildConfig.VERSION_NAME + ", Android " + Build.VERSION.RELEASE + ", " + Build.MODEL), null));
    }

    private static class Factory implements ShowCrashReportDialogCommandFactory {

        @Override
        public Command createCommand(Context... args) {
            // Only args[0] is read, and a call with no arguments throws
            // ArrayIndexOutOfBoundsException.
            return new ShowMlasProCrashReportDialogCommand(args[0]);
        }

    }
}
