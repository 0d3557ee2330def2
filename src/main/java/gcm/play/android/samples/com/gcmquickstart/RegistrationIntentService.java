/*
 * Runs on the IntentService worker thread when started, for example by MyInstanceIDListenerService
 * after a token refresh. It fetches a GCM token and stores it under JETON. It then posts the token
 * to the notification server, setting JETONSENT to true on a success status, and subscribes the
 * token to each entry in TOPICS. Any exception resets JETON and JETONSENT. A local
 * "registrationComplete" broadcast is sent whether registration succeeded or not.
 */
package gcm.play.android.samples.com.gcmquickstart;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dradedor.appely.fightnight.database.ApiClient;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.model.WpTerm;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegistrationIntentService extends IntentService {

    /**
     * Each entry is subscribed as "/topics/" plus its name.
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DatabaseHelper storage = new DatabaseHelper(this.getApplicationContext());
        try {
            // String literals are interned, so every instance locks the same object and these
            // steps never run concurrently within the process.
            synchronized ("RegIntentService") {
                InstanceID instanceID = InstanceID.getInstance(this);
                // getToken is a blocking network call, acceptable here because onHandleIntent runs
                // off the main thread.
                String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                        "GCM", null);
                Log.i("RegIntentService", "GCM*** Registration Token: " + token);
                
                WpTerm tokenSetting = new WpTerm("JETON", token);
                // The token is saved before the server call, so it stays stored when the server
                // returns a failure status, since that path does not throw.
                storage.saveSetting(tokenSetting);
                
                this.registerToken(token, storage);

                // Subscribe to topic channels
                subscribeTopics(token);
            }
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            // Clears the token and marks it unsent, including when the failure came after a
            // successful send.
            storage.updateSetting("JETON", "");
            storage.updateSetting("JETONSENT", "false");
        }
        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    /**
     * Sends the registration token to the notification server.
     *
     * @param token The new token.
     */
    private void registerToken(String token, DatabaseHelper storage) {
        List<NameValuePair> tokenToPost = new ArrayList();
        tokenToPost.add(new BasicNameValuePair("action", "create"));
        tokenToPost.add(new BasicNameValuePair("application", "http://www.arenalive.example"));
        tokenToPost.add(new BasicNameValuePair("token", token));

        ApiClient client = new ApiClient();
        HashMap result = client.callService("https://notif-manager.vendor.example/api-android.php", tokenToPost, this.getApplicationContext());
        // A non-success status leaves JETONSENT untouched and throws nothing, so topic
        // subscription still proceeds.
        int status = (int) result.get("respcode");

        if(client.isSuccessStatus(status)){
            WpTerm tokenSendingOk = new WpTerm("JETONSENT", "true");
            storage.saveSetting(tokenSendingOk);
        }
    }

    /**
     * Subscribe to any GCM topics of interest, as defined by the TOPICS constant.
     *
     * @param token GCM token
     * @throws IOException if unable to reach the GCM PubSub service
     */
    private void subscribeTopics(String token) throws IOException {
        for (String topic : TOPICS) {
            GcmPubSub pubSub = GcmPubSub.getInstance(this);
            // An IOException here propagates to onHandleIntent's catch, which resets the stored
            // token.
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
