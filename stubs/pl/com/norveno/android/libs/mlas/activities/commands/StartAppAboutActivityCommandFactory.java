// Stand-in for the maker's mLas library: makes the about command.
package pl.com.norveno.android.libs.mlas.activities.commands;

import android.content.Context;

public interface StartAppAboutActivityCommandFactory {
    StartAppAboutActivityCommand createCommand(Context... args);
}
