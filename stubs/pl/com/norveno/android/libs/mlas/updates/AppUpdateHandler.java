// Stand-in for the maker's update client: hands the new apk's url to the system (browser download).
package pl.com.norveno.android.libs.mlas.updates;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import pl.com.norveno.android.libs.properties.AppProperties;

public class AppUpdateHandler {
    /** Without storage permission it asks for it first (request 55); the main screen then checks again with force. */
    public static void downloadUpdate(Activity activity, ApkVersion version) {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(storage) != PackageManager.PERMISSION_GRANTED) {
            // the check after the grant must not wait for the next interval
            AppProperties.getInstance().setLastTimeStampOfUpdateCheck(0);
            activity.requestPermissions(new String[]{storage}, 55);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.url)));
        } catch (ActivityNotFoundException ignored) {
            // no app on the device can download it
        }
    }
}
