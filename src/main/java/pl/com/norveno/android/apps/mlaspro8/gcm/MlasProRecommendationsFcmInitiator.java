package pl.com.norveno.android.apps.mlaspro8.gcm;

import android.content.Context;

import pl.com.norveno.android.libs.push.PushRegistration;

/** Registers the device for recommendation notifications. */
public class MlasProRecommendationsFcmInitiator {
    public void initFcmForRecommendations(Context context) {
        PushRegistration.subscribe(context.getApplicationContext(), "recommendations");
    }
}
