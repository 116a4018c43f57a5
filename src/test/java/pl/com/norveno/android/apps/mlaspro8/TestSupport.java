package pl.com.norveno.android.apps.mlaspro8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.com.norveno.android.apps.mlaspro8.activities.MLasProMainActivity;
import pl.com.norveno.android.libs.features.AppFeatureState;
import pl.com.norveno.android.libs.features.AppFeatures;
import pl.com.norveno.android.libs.properties.AppProperties;

/** Test helpers: the app starts as the manifest says; licence and features are set by a test's own call. */
final class TestSupport {
    private TestSupport() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MLasProMainActivity startMain() {
        MLasProMainActivity activity = Robolectric.buildActivity(MLasProMainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Runs the application's start-up again with notes exchange ENABLED, as a licence granting it would. */
    static void startAppWithNotesExchange() {
        AppFeatures.getInstance().setState(AppFeatures.NOTES_EXCHANGE, AppFeatureState.ENABLED);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Features are static: each test class that enables one calls this in its @After. */
    static void resetFeatures() {
        AppFeatures.getInstance().setState(AppFeatures.NOTES_EXCHANGE, AppFeatureState.DISABLED);
    }

    /** Stores a registration as an accepted one would be stored (the licence server stand-in never accepts). */
    static void registerLicence(String key) {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_license_registration", Context.MODE_PRIVATE).edit()
                .putString("status", "APP_WAS_REGISTERED").putString("license_key", key)
                .putLong("last_online_check", System.currentTimeMillis()).commit();
    }

    /** A geometry blob: the SpatiaLite header with its bounding rectangle, which is what the app reads. */
    static byte[] geometry(double minX, double minY, double maxX, double maxY) {
        return ByteBuffer.allocate(39).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0).put((byte) 1).putInt(2180)
                .putDouble(minX).putDouble(minY).putDouble(maxX).putDouble(maxY).put((byte) 0x7C).array();
    }

    /** FileProvider caches its roots statically, while each test has its own dirs. */
    static void clearFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static SQLiteDatabase dataDb() {
        return SQLiteDatabase.openDatabase(AppProperties.getInstance().getVectorDbPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** The first visible view under root whose text is the given one, or null. */
    static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View findByText(Activity activity, String text) {
        return findByText(activity.getWindow().getDecorView(), text);
    }
}
