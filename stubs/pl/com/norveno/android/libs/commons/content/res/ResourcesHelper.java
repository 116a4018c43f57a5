// Stand-in for the maker's commons library: strings named after enum constants.
package pl.com.norveno.android.libs.commons.content.res;

import android.content.Context;

import java.util.Locale;

public final class ResourcesHelper {
    /** e.g. searchtype_search_parcel */
    public static int getStringIdForEnum(Context context, Enum<?> value) {
        String name = (value.getDeclaringClass().getSimpleName() + "_" + value.name()).toLowerCase(Locale.ROOT);
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getStringForEnum(Context context, Enum<?> value) {
        return context.getString(getStringIdForEnum(context, value));
    }
}
