// Stand-in for the maker's commons library: the stored app language (Polish default).
package pl.com.norveno.android.libs.commons.language;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public final class LocaleManager {
    /** A context whose resources use the language stored under "app_language". */
    public static Context updateResources(Context context) {
        String language = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("app_language", "pl");
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        return context.createConfigurationContext(config);
    }
}
