/*
 * Builds the main activity through setup, drains the main looper, prints its view tree and saves a
 * screenshot rendered with native graphics. If main started another activity, that activity is
 * built from the intent and printed too.
 */
package pl.com.norveno.android.apps.mlaspro8;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.com.norveno.android.apps.mlaspro8.activities.MLasProMainActivity;

/**
 * Not part of the normal run (the name matches no Surefire include): starts the app as a person
 * would, prints what each screen it reaches shows and writes target/main-screen.png.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Activity main = Robolectric.buildActivity(MLasProMainActivity.class).setup().get();
        // Draining the main looper lets posted startup work finish, so the dump and screenshot
        // show the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        print(main);
        File png = new File("target/main-screen.png").getAbsoluteFile();
        Screens.capture(main, png);
        System.out.println("Screenshot of the main screen: " + png);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only the first started activity is followed, and main may start none.
        if (next != null) {
            // The class is loaded by name from the intent's component, so any target activity can
            // be built without naming it here.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity reached = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(reached);
        }
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder();
        Screens.dump(activity.getWindow().getDecorView(), "  ", screen);
        System.out.println("Activity " + activity.getClass().getName() + ", title \"" + activity.getTitle() + "\":\n" + screen);
    }
}
