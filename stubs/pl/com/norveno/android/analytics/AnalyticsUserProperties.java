// Stand-in for the maker's analytics library (plain: logs only).
package pl.com.norveno.android.analytics;

import android.content.Context;
import android.util.Log;

public final class AnalyticsUserProperties {
    public static void setApplicationType(Context context, String applicationType) {
        Log.i("Analytics", "user property application_type=" + applicationType);
    }
}
