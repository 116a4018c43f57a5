// Stand-in for the push service: records the device's topics (prefs "push_registration", "topic_<name>").
package pl.com.norveno.android.libs.push;

import android.content.Context;

public class PushRegistration {
    public static void subscribe(Context context, String topic) {
        context.getSharedPreferences("push_registration", Context.MODE_PRIVATE).edit()
                .putBoolean("topic_" + topic, true).apply();
    }
}
