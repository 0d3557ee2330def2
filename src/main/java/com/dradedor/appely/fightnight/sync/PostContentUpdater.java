/*
 * Runs as a thread that loads the full content of the summaries returned by parsePostsToUpdate.
 * For each one it builds that post's XML URL from its wpId, parses the response with parsePost and
 * passes the old summary and the parsed post to updatePostRecord. Nothing is loaded when the
 * device is offline. A checked I/O or parse exception ends the whole loop with only a printed
 * stack trace, so the posts after it are not loaded.
 */
package com.dradedor.appely.fightnight.sync;

import android.content.Context;

import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.database.NetworkClient;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.parser.ContentXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.xml.sax.SAXException;

public class PostContentUpdater extends Thread {

    ArrayList posts;

    /**
     * UpdateTask hands over its own DatabaseHelper for this thread instead of sharing its own.
     */
    DatabaseHelper database;

    NetworkClient network;

    ContentXmlParser xmlParser;

    Context context;

    public PostContentUpdater(ArrayList posts, DatabaseHelper database, NetworkClient network, ContentXmlParser xmlParser, Context context)
    {
        this.posts = posts;
        this.database = database;
        this.network = network;
        this.xmlParser = xmlParser;
        this.context = context;
    }

    @Override
    public void run() {

        try {

            // Connectivity is checked once, before the first download, not once per post.
            boolean isAvailable = network.isOnline(context);

            if(isAvailable)
            {
                Iterator it = posts.iterator();
                while(it.hasNext()) {

                    PostSummary newOpf = (PostSummary) it.next();

                    HttpResponse response = null;
                    String postId = "" + newOpf.getWpId();
                    // The wpId replaces XXX in the file name, so post 57 is fetched from
                    // post_57.xml.
                    String postUrl = "https://www.site.example/wp-content/plugins/content-sync/data/".concat("post_XXX.xml".replace("XXX", postId));

                    response = network.httpGet(postUrl);
                    // A null response skips only this post, and the loop goes on with the next
                    // one.
                    if (response != null) {

                        InputStream istream = network.getStream(response);
                        PostSummary newPost = xmlParser.parsePost(context, istream, false);
                        // newOpf still carries the local id set by parsePostsToUpdate, which
                        // updatePostRecord receives together with the freshly parsed post.
                        database.updatePostRecord(newOpf, newPost);
                    }

                }

            }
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
    }
}
