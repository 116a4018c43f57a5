// Stand-in for the maker's mLas library: opens the app's own update screen.
package pl.com.norveno.android.libs.mlas.activities.commands;

import android.content.Context;

import pl.com.norveno.android.libs.commons.commands.Command;

public abstract class StartUpdateActivityCommand implements Command {
    protected final Context context;

    public StartUpdateActivityCommand(Context context) {
        this.context = context;
    }
}
