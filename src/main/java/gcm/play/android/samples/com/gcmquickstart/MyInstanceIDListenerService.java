package gcm.play.android.samples.com.gcmquickstart;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Re-runs registration whenever the Instance ID token changes, so the server and topic
 * subscriptions get the new token.
 */
public class MyInstanceIDListenerService extends InstanceIDListenerService {
    /**
     * Called when the InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        // Fetch the updated Instance ID token and send it to the server.
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // RegistrationIntentService does the network work on its own worker thread.
        startService(intent);
    }
}
