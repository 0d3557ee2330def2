/*
 * On each push message, this service refreshes the app's locally stored content from the remote
 * site, then posts a notification that opens MainActivity on a given post. onMessageReceived
 * creates the shared storage and client fields. It then runs syncContent, which calls the download
 * helpers in a fixed order: taxonomies, posts, custom CSS, then menus. It ends by recording the
 * update time. Any exception during sync is caught, and the notification is still shown with a
 * replaced post id.
 */
package gcm.play.android.samples.com.gcmquickstart;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.database.NetworkClient;
import com.dradedor.appely.fightnight.model.WpTerm;
import com.dradedor.appely.fightnight.parser.ContentXmlParser;
import com.dradedor.appely.fightnight.sync.PostContentUpdater;
import com.google.android.gms.gcm.GcmListenerService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.xml.sax.SAXException;

public class MyGcmListenerService extends GcmListenerService
{
	
	/**
	 * Assigned at the start of each onMessageReceived call, and read by every sync helper, so a
	 * helper called before that point would see null.
	 */
	private NetworkClient client;
	private DatabaseHelper storage;

	/**
	 * readLine drops line terminators, so the lines are joined with no separator: "a{\n}" is
	 * stored as "a{}". A null response leaves the stored setting unchanged.
	 */
	private void loadCustomCss(boolean firstSave) throws IOException{
		HttpResponse response = client.httpGet("https://www.arenalive.example/wp-content/plugins/vendor/data/custom.css");

		if(response != null){
	  
			InputStream content = client.getStream(response);
			BufferedReader rd = new BufferedReader(new InputStreamReader(content));

			String line = "";
			StringBuilder total = new StringBuilder();
			try {
				while ((line = rd.readLine()) != null) { 
					total.append(line); 
				}
			} finally {
				// Closing in finally releases the reader and the underlying stream even when a
				// read throws.
				rd.close();
			}
			
			// firstSave chooses between inserting a new setting and updating an existing one;
			// syncContent always passes false.
			if(firstSave){
				WpTerm css = new WpTerm("CUSTOM_CSS", total.toString());
				storage.saveSetting(css);
			}else{
				storage.updateSetting("CUSTOM_CSS", total.toString());
			}
		}
	}

	/**
	 * Looks for updates
	 */
	private void syncContent() throws IOException, InterruptedException, ParserConfigurationException, SAXException{
		// The steps run one after another, and an exception from any of them skips the rest.
		// LAST_UPDATE_TIME is therefore written only when no step threw, even if some downloads
		// returned null and were skipped.
		this.updateTaxonomies();
		this.updatePosts();
		
		this.loadCustomCss(false);
		this.updateMenus();
		// Stored as the decimal string of epoch milliseconds.
		storage.updateSetting("LAST_UPDATE_TIME", System.currentTimeMillis()+"");
	}
	
	private void showNotification(String message, String idPost)
	{
		// Epoch millis truncated to int and used as the request code, so each notification gets
		// its own PendingIntent. FLAG_UPDATE_CURRENT then cannot overwrite the postId extra of an
		// earlier one.
		int iUniqueId = (int) System.currentTimeMillis();

        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.putExtra("notification", true);
        notificationIntent.putExtra("postId", idPost);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity instance on top of the stack,
        // which receives this intent through onNewIntent, instead of stacking a new one.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(this, iUniqueId,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon(R.drawable.logo_splash);
        mBuilder.setContentTitle("Arena Live");
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setAutoCancel(true);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A fixed id means each new notification replaces the previous one from this service.
        mNotificationManager.notify(12966, mBuilder.build());
 
        // Sound is best-effort: getRingtone can return null, and any failure here is only logged,
        // after the notification is already posted.
        try {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }	
	}
	
	private void updateMenus() throws IOException, ParserConfigurationException, SAXException{
		ContentXmlParser parser = new ContentXmlParser();

		Log.v("app", "updating menu test");
		HttpResponse response = client.httpGet("https://www.arenalive.example/wp-content/plugins/vendor/data/menus.xml");

		// A null response skips parsing silently, without throwing.
		if(response != null){
			InputStream content = client.getStream(response);
			parser.parseMenus(getApplicationContext(), content);
		}
	}
	
	private void updateTaxonomies() throws IOException, ParserConfigurationException, SAXException{
		ContentXmlParser parser = new ContentXmlParser();

		Log.v("app", "updating taxo test");
		HttpResponse response = client.httpGet("https://www.arenalive.example/wp-content/plugins/vendor/data/taxonomies.xml");

		if(response != null){
			InputStream content = client.getStream(response);
			parser.parseTaxonomies(getApplicationContext(), content);
		}
	}

	/**
	 * Updates all the articles
	 */
	private void updatePosts() throws IOException, InterruptedException, ParserConfigurationException, SAXException{
		ContentXmlParser parser = new ContentXmlParser();

		
		// A null response skips the post update and does not block the later sync steps.
		HttpResponse response = client.httpGet("https://www.arenalive.example/wp-content/plugins/vendor/data/posts.xml");

		if(response != null){
			InputStream content = client.getStream(response);
			// The parser returns the posts whose content must be fetched; PostContentUpdater downloads
			// them.
			ArrayList<String> postsToUpdateContent = parser.parsePostsToUpdate(getApplicationContext(), content);

			 Log.v("app","postsToUpdateContent size : " + postsToUpdateContent.size());

			// Runs the update on a separate thread and waits for it to finish
			PostContentUpdater updater = new PostContentUpdater(postsToUpdateContent, storage, client, parser, this.getApplicationContext());
			// join blocks this thread until every listed post's content is fetched, so the CSS,
			// menu and timestamp steps run afterwards. An InterruptedException from join aborts
			// the rest of the sync.
			updater.start(); 
			
			updater.join();
		}
	}

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // Either extra may be absent and therefore null; both are passed unchanged to the
        // notification.
        String message = data.getString("message");
        String idPost = data.getString("postId");
        Log.d("ARENALIVE MyGcmListenerService", "From: " + from);
        Log.d("ARENALIVE MyGcmListenerService", "Message: " + message);
        Log.d("ARENALIVE MyGcmListenerService", "Message: " + idPost);

       // A new helper and client are built for every message.
       storage = new DatabaseHelper(this.getApplicationContext());
       client = new NetworkClient(storage);

		try {
			syncContent();
			}
			catch (Exception e) {
			// On any sync failure the intent carries the marker "erreur" instead of the real post
			// id, and the notification is still shown.
			idPost = "erreur";
			}
		
		showNotification(message, idPost);
    }
}
