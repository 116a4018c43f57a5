package pl.com.norveno.android.apps.mlaspro8.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import pl.com.norveno.android.apps.mlaspro8.R;
import pl.com.norveno.android.apps.mlaspro8.dialog.UpdateProgressDialog;
import pl.com.norveno.android.libs.mlas.dialogs.ApplicationUpdateAvailableDialog;
import pl.com.norveno.android.libs.mlas.updates.ApkVersion;
import pl.com.norveno.android.libs.mlas.updates.AppUpdateHandler;
import pl.com.norveno.android.libs.mlas.updates.AppUpdateResult;
import pl.com.norveno.android.libs.mlas.updates.AppUpdateService;

/** Asks AppUpdateService for an update (showing UpdateProgressDialog) and shows the answer. */
public class UpdateActivity extends AppCompatActivity {
    private TextView answer;
    private ApkVersion newVersion;

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DialogFragment progress = (DialogFragment) getSupportFragmentManager().findFragmentByTag(UpdateProgressDialog.TAG);
            if (progress != null) {
                progress.dismissAllowingStateLoss();
            }
            Object result = intent.getSerializableExtra("resultStateKey");
            if (AppUpdateResult.UPDATE_AVAILABLE.equals(result)) {
                newVersion = intent.getParcelableExtra(ApkVersion.TAG);
                ApplicationUpdateAvailableDialog dialog = new ApplicationUpdateAvailableDialog();
                dialog.setArguments(intent.getExtras());
                getSupportFragmentManager().beginTransaction().add(dialog, ApplicationUpdateAvailableDialog.TAG).commitAllowingStateLoss();
            } else {
                answer.setText(AppUpdateResult.UPDATE_NOT_AVAILABLE.equals(result) ? R.string.update_not_available : R.string.update_error);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer = new TextView(this);
        setContentView(answer);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("broadcastUpdateKey"));
        if (savedInstanceState == null) {
            new UpdateProgressDialog().show(getSupportFragmentManager(), UpdateProgressDialog.TAG);
            try {
                // the ApkVersion that MLasProMainActivity.triggerUpdate builds
                startService(new Intent(this, AppUpdateService.class).putExtra("forceDownload", false)
                        .putExtra(ApkVersion.TAG, new ApkVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode,
                                getString(R.string.applicenseclient_app_version), getString(R.string.applicenseclient_app_code),
                                getString(R.string.url_to_update_file))));
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The download that AppUpdateHandler put off for the storage permission goes on after its grant. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 55 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && newVersion != null) {
            AppUpdateHandler.downloadUpdate(this, newVersion);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }
}
