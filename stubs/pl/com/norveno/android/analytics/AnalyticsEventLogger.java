// Stand-in for the maker's analytics library (plain: logs only).
package pl.com.norveno.android.analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsEventLogger {
    public AnalyticsEventLogger(Context context) {
    }

    public void logItemSelected(int titleResource, String contentType) {
        Log.i("Analytics", "select_item " + titleResource + " in " + contentType);
    }
}
