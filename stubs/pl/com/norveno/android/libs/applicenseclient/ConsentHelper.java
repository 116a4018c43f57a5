// Stand-in for the maker's licence client: sends the crash-report consent to the licence server, here a
// stand-in that refuses every request, so the registration stays pending. The callback runs on the main thread.
package pl.com.norveno.android.libs.applicenseclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentHelper {
    public interface Callback {
        void onConsentRegistered(boolean success, boolean licenseValid);
    }

    public static void registerConsent(Context context, boolean allowed, Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onConsentRegistered(false, false));
    }
}
