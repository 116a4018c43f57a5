// Stand-in for the maker's mLas library: a crash report command factory.
package pl.com.norveno.android.libs.mlas.dialogs.commands;

import android.content.Context;

import pl.com.norveno.android.libs.commons.commands.Command;

public interface ShowCrashReportDialogCommandFactory {
    Command createCommand(Context... args);
}
