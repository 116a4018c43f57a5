// Stand-in for the maker's update client. Reads the update file at the ApkVersion's url (file: or a
// server on this machine), properties such as "versionCode=50", "version=8.4.3", "apkUrl=http://...",
// and broadcasts locally "broadcastUpdateKey" with "resultStateKey" (AppUpdateResult), the file's
// ApkVersion (ApkVersion.TAG) and "forceDownload". A missing or unreadable file answers ERROR.
package pl.com.norveno.android.libs.mlas.updates;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class AppUpdateService extends IntentService {
    public AppUpdateService() {
        super("AppUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ApkVersion version = intent.getParcelableExtra(ApkVersion.TAG);
        AppUpdateResult result;
        try {
            URLConnection connection = new URL(version.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Properties file = new Properties();
            try (InputStream in = connection.getInputStream()) {
                file.load(in);
            }
            int installed = version.versionCode;
            version = new ApkVersion(Integer.parseInt(file.getProperty("versionCode").trim()),
                    file.getProperty("version", ""), version.code, file.getProperty("apkUrl", ""));
            result = version.versionCode > installed ? AppUpdateResult.UPDATE_AVAILABLE : AppUpdateResult.UPDATE_NOT_AVAILABLE;
        } catch (Exception e) {
            result = AppUpdateResult.ERROR;
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcastUpdateKey")
                .putExtra("resultStateKey", result).putExtra(ApkVersion.TAG, version)
                .putExtra("forceDownload", intent.getBooleanExtra("forceDownload", false)));
    }
}
