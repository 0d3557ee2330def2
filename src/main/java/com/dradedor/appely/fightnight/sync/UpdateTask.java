/*
 * Runs a whole content sync on a worker thread, fetching configuration, taxonomies, posts, custom
 * CSS and menus in that order and then stamping LAST_UPDATE_TIME. run chooses the path: without a
 * stored configuration it does a first launch, which imports all posts from a zip and inserts new
 * settings rows. Otherwise it does a full update, which diffs posts.xml and loads only changed
 * posts on a PostContentUpdater thread. Each step skips silently when its download returns null.
 * Afterwards the task opens MainActivity or posts a DrawerUnlocker through the handler to
 * re-enable the drawer, including after a failed update.
 */
package com.dradedor.appely.fightnight.sync;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;

import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.SplashScreenActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.database.NetworkClient;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.model.WpTerm;
import com.dradedor.appely.fightnight.parser.ContentXmlParser;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.xml.sax.SAXException;

/**
 * Thread which downloads the remote blog data (configuration, taxonomies, posts, CSS and menus)
 * and updates the local database with it.
 */
public class UpdateTask extends Thread {

    private DatabaseHelper database;

    private NetworkClient network;

    private Context context;

    /**
     * actionBar and drawerLayout are package-private so that DrawerUnlocker can re-enable them;
     * only the MainActivity constructor sets them.
     */
    ActionBar actionBar;

    DrawerLayout drawerLayout;

    /**
     * DrawerUnlocker is posted through this handler so it runs on the handler's thread rather than
     * on this worker.
     */
    private Handler handler;

    private MainActivity mainActivity;

    // If the update is happening in the Splash Screen or in the Main screen
    private boolean fromSplash = false;

    // If this is a background update, when the application is in another activity
    private boolean inBackground = false;

    private SplashScreenActivity splashActivity;

    /**
     * Builds its own DatabaseHelper and NetworkClient from the activity's base context.
     */
    public UpdateTask(MainActivity activity, boolean fromSplash, ActionBar actionBar, DrawerLayout drawerLayout, Handler handler)
    {
        this.mainActivity = activity;
        this.fromSplash = fromSplash;
        this.context = activity.getBaseContext();
        this.actionBar = actionBar;
        this.handler = handler;
        this.drawerLayout = drawerLayout;

        database = new DatabaseHelper(this.context);
        network = new NetworkClient(this.database, this.mainActivity);
    }

    /**
     * Leaves actionBar, drawerLayout and handler null, so the DrawerUnlocker paths are reached
     * only with the MainActivity constructor.
     */
    public UpdateTask(SplashScreenActivity activity, boolean fromSplash)
    {
        this.splashActivity = activity;
        this.fromSplash = fromSplash;
        this.context = activity.getBaseContext();

        database = new DatabaseHelper(this.context);
        network = new NetworkClient(this.database, this.splashActivity);
    }

    private void openMainActivity()
    {
        // The splash activity takes precedence when both are set. Starting MainActivity and
        // finishing the current one also restarts the main screen when the task came from there.
        Activity a = this.splashActivity != null ? this.splashActivity : mainActivity;
        Intent redirect = new Intent(a, MainActivity.class);
        a.startActivity(redirect);
        a.finish();
    }

    /**
     * Update all contents and re-open the main activity
     * @throws IOException
     * @throws InterruptedException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private void performFullUpdate(Activity activity) throws IOException, InterruptedException, ParserConfigurationException, SAXException{
        // The steps run one after another, and the first exception stops the rest, including the
        // LAST_UPDATE_TIME stamp.
        updateConfiguration(activity);
        updateTaxonomies(activity);
        updatePosts(activity);
        updateCustomCss(false);

        updateMenus(activity);

        // updateSetting is used here because performFirstLaunch already inserted this row with
        // saveSetting.
        this.database.updateSetting("LAST_UPDATE_TIME", ""+System.currentTimeMillis());

        if(this.fromSplash){
            openMainActivity();
        }
        else if(activity instanceof MainActivity){
            MainActivity mainActivity = (MainActivity)activity;
            this.handler.post(
                new DrawerUnlocker(this, mainActivity)
            );

        }
    }

    /**
     * firstTime picks between inserting the CUSTOM_CSS row with saveSetting and overwriting it
     * with updateSetting.
     */
    private void updateCustomCss(boolean firstTime) throws IOException{
        String customCssUrl = "https://www.site.example/wp-content/plugins/content-sync/data/".concat("custom.css");
        HttpResponse response = network.httpGet(customCssUrl);
        if (response != null) {

            InputStream istream = network.getStream(response);

            // update CSS file content in DB settings table
            BufferedReader br = new BufferedReader(new InputStreamReader(istream));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = br.readLine()) != null) {
                    // readLine drops line terminators, so the lines are joined with no separator:
                    // "a {" and "color: red }" become "a {color: red }".
                    sb.append(line);
                }
            } finally {
                br.close();
            }
            if(firstTime){
                WpTerm cssTerm = new WpTerm("CUSTOM_CSS", sb.toString());
                database.saveSetting(cssTerm);
            }
            else{
                database.updateSetting("CUSTOM_CSS", sb.toString());
            }
        }
    }

    /**
     * Update configuration from XML file just downloaded
     * @param context
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private void updateConfiguration(Context context) throws IOException, ParserConfigurationException, SAXException{
        // A fresh parser per call is enough, since ContentXmlParser keeps no fields.
        ContentXmlParser xmlParser = new ContentXmlParser();
        Log.v("app", "updating configuration test");

        HttpResponse response = null;
        response = network.httpGet("https://www.site.example/wp-content/plugins/content-sync/data/".concat("configuration.xml"));
        if(response != null)
        {
            InputStream istream = network.getStream(response);
            xmlParser.parseConfiguration(context, istream);
        }
    }

    /**
     * Perform initial full download on first installation, before application is launched
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private boolean performFirstLaunch(Activity activity) throws IOException, InterruptedException, ParserConfigurationException, SAXException {

        // The splash stays up at least 2000 ms. If the downloads take 500 ms the thread sleeps
        // 1500 ms; if they take 3 s it does not sleep.
        long updateDeadline = System.currentTimeMillis() + 2000; // 2 second minimum for splash screen

        updateConfiguration(activity);
        updateTaxonomies(activity);
        // The first launch imports every post from the zip archive instead of diffing posts.xml,
        // so no PostContentUpdater thread is started.
        updateZippedPosts(activity);
        updateCustomCss(true);

        updateMenus(activity);

        Log.v("app", "FIN DU PROCESS !!");

        WpTerm lastUpdateTerm = new WpTerm("LAST_UPDATE_TIME", ""+System.currentTimeMillis());
        // Inserted rather than updated, since no LAST_UPDATE_TIME row exists yet on a first
        // launch.
        database.saveSetting(lastUpdateTerm);

        long currentTime = System.currentTimeMillis();

        if (this.fromSplash && currentTime < updateDeadline)
        {
            Thread.sleep(updateDeadline-currentTime);
        }

        // MainActivity is opened on this path whether the task came from the splash or from the
        // main screen.
        openMainActivity();
        return true;
    }


    private void updateMenus(Context context) throws IOException, ParserConfigurationException, SAXException {
        ContentXmlParser xmlParser = new ContentXmlParser();
        Log.v("app", "updating menu test");

        HttpResponse response = null;
        response = network.httpGet("https://www.site.example/wp-content/plugins/content-sync/data/".concat("menus.xml"));
        if(response != null)
        {
            InputStream istream = network.getStream(response);
            xmlParser.parseMenus(context, istream);
        }
    }

    /**
     * Update categories database from XML file just downloaded
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    private void updateTaxonomies(Context context) throws IOException, ParserConfigurationException, SAXException{
        ContentXmlParser xmlParser = new ContentXmlParser();
        Log.v("app", "updating taxo test");

        HttpResponse response = null;
        response = network.httpGet("https://www.site.example/wp-content/plugins/content-sync/data/".concat("taxonomies.xml"));
        if(response != null)
        {
            InputStream istream = network.getStream(response);
            xmlParser.parseTaxonomies(context, istream);
        }
    }

    private void updatePosts(Context context) throws IOException, InterruptedException, ParserConfigurationException, SAXException{
        ContentXmlParser xmlParser = new ContentXmlParser();

        HttpResponse response = null;
        response = network.httpGet("https://www.site.example/wp-content/plugins/content-sync/data/".concat("posts.xml"));
        if(response != null)
        {
            InputStream istream = network.getStream(response);

            // The returned summaries are the new or changed posts, and the stored rows of posts
            // missing from the XML are already deleted at this point.
            ArrayList postsToUpdateContent = xmlParser.parsePostsToUpdate(context, istream);
            Log.v("app", "postsToUpdateContent size : " + postsToUpdateContent.size());

            // load full version of selected post, with its own database helper: from the splash it runs
            // beside this thread, and a shared helper's database is closed under the other thread
            PostContentUpdater contentUpdater = new PostContentUpdater(postsToUpdateContent, new DatabaseHelper(context), network, xmlParser, context);
            // The full contents load on a separate thread with its own DatabaseHelper.
            contentUpdater.start();

            // From the main screen this thread waits for the content thread, so DrawerUnlocker
            // runs only after the posts are loaded; from the splash, MainActivity opens while the
            // contents are still loading.
            if(!this.fromSplash){
                contentUpdater.join();
            }
        }
    }

    private void updateZippedPosts(Context context) throws IOException, ParserConfigurationException, SAXException{
        ContentXmlParser xmlParser = new ContentXmlParser();

        HttpResponse response = null;
        response = network.httpGet("https://www.site.example/wp-content/plugins/content-sync/data/".concat("posts.zip"));

        if(response != null)
        {
            ArrayList newPosts = new ArrayList();

            InputStream is = network.getStream(response);
            InputStream bis = new BufferedInputStream(is);

            ZipInputStream zis = new ZipInputStream(bis);
            try {
                // each zip entry holds the XML of one post
                while(zis.getNextEntry() != null) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = zis.read(buffer)) != -1) {
                        baos.write(buffer, 0, length);
                    }
                    buffer = baos.toByteArray();

                    InputStream parseBis = new ByteArrayInputStream(buffer);
                    PostSummary newPost = xmlParser.parsePost(context, parseBis, true);
                    newPosts.add(newPost);
                }
            } finally {
                zis.close();
            }

            Log.v("app", "newPosts size : " + newPosts.size());
            // All posts are saved in one call after the whole archive is read, so a failing entry
            // throws before any of them is stored.
            database.savePosts(newPosts);
        }
    }

    /**
     * Runs the same steps as performFullUpdate on the calling thread, without opening an activity
     * or unlocking the drawer. updatePosts still waits for the content thread unless fromSplash is
     * set.
     */
    public void updateInBackground(Context context) throws IOException, InterruptedException, ParserConfigurationException, SAXException{
        updateConfiguration(context);
        Log.v("app", "updateBackground");

        updateTaxonomies(context);

        // update posts
        updatePosts(context);

        // load custom CSS
        updateCustomCss(false);

        updateMenus(context);

        this.database.updateSetting("LAST_UPDATE_TIME", ""+System.currentTimeMillis());

        Log.v("app", "updateBackground - End");
    }

    @Override
    public void run() {
        boolean updated = false;
        try {

            Activity selectedActivity = this.splashActivity != null ? this.splashActivity : mainActivity;

            // for background update
            if(this.inBackground)
            {
                updateInBackground(this.context);
            }
            else
            {
                // A missing stored configuration marks a first installation, which needs the full
                // first-launch download.
                boolean isCompleteSync = this.database.getConfiguration() == null;

                // Check on first launch if the Config is set in the DB
                // if not, we have to do a full synchronization
                if(isCompleteSync)
                {
                    performFirstLaunch(selectedActivity);
                }
                else
                {
                    performFullUpdate(selectedActivity);
                }
            }
            // Reached only when no exception was thrown. Only the four checked exceptions are
            // caught; an unchecked one, such as a NumberFormatException from a bad id, ends the
            // thread without reaching the recovery below.
            updated = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e) {
            e.printStackTrace();
        }
        catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A failed update still lets its screen go on: the splash opens the stored content, if
        // there is any, and the main screen is unblocked
        if (!updated && !this.inBackground) {
            if (this.fromSplash) {
                // Without any stored configuration the splash stays open, since there is no
                // content to show.
                if (this.database.getConfiguration() != null) {
                    openMainActivity();
                }
            } else if (this.mainActivity != null) {
                this.handler.post(new DrawerUnlocker(this, mainActivity));
            }
        }
    }
}
