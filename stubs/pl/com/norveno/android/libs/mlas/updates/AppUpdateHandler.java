// Stand-in for the maker's update client: hands the new apk's url to the system (browser download).
package pl.com.norveno.android.libs.mlas.updates;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AppUpdateHandler {
    public static void downloadUpdate(Activity activity, ApkVersion version) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
        } catch (ActivityNotFoundException ignored) {
            // no app on the device can download it
        }
    }
}
