/*
 * Stores the app's downloaded content in a local SQLite database named CONTENT_APP with six
 * tables: posts, terms, a term-to-post link table, menu items, a configuration record and
 * key-value settings. Public methods each open the database, run one query or write, and close it
 * again before returning. The insert helpers that take a SQLiteDatabase argument leave opening,
 * transactions and closing to their caller. Bulk saves of posts and menu items run inside one
 * transaction through beginTransaction and commitTransaction. Rows are mapped to model objects by
 * fixed column positions, so each reader must follow the column order of the matching create table
 * statement in onCreate.
 */
package com.dradedor.appely.fightnight.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dradedor.appely.fightnight.model.PageDetails;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.model.TermEntry;
import com.dradedor.appely.fightnight.model.WpMenuItem;
import com.dradedor.appely.fightnight.model.WpTerm;
import com.dradedor.appely.fightnight.query.NavItem;
import com.dradedor.appely.fightnight.types.MenuMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Schema version 1; onUpgrade only logs, so a higher version number would leave the
        // existing tables unchanged.
        super(context, "CONTENT_APP", null, 1);
    }

    /**
     * Inserts one menu item row through the caller's handle and returns the new row id, which
     * SQLiteDatabase.insert reports as -1 when the insert fails; the caller keeps ownership of the
     * handle and any open transaction.
     */
    private long insertMenuItem(WpMenuItem menuItem, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("wp_id", menuItem.getWpId());
        values.put("id_page", menuItem.getPageId());
        values.put("id_parent", menuItem.getParentId());
        values.put("id_post", menuItem.getPostId());
        values.put("id_term", menuItem.getTermId());
        values.put("term_type", menuItem.getTermType());
        values.put("title", menuItem.getTitle());
        values.put("url", menuItem.getUrl());
        values.put("menuorder", menuItem.getMenuOrder());
        long id = db.insert("MENUITEM", null, values);
        Log.v("App", "MENUITEM saved, id = " + id);
        return id;
    }


    /**
     * Writes a full post row through the caller's handle. Column names do not all match the
     * getters: the date goes into type and the excerpt into version, and readPost and
     * updatePostSummary use the same pairing.
     */
    private long insertPost(PostSummary post, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("wp_id", post.getWpId());
        values.put("content", post.getContent());
        values.put("imageUrl", post.getThumbnailUrl());
        values.put("isContact", post.isContact());
        values.put("read", post.isRead());
        values.put("thumbnailType", post.getMediaType());
        values.put("title", post.getTitle());
        values.put("type", post.getDate());
        values.put("version", post.getExcerpt());
        values.put("websiteUrl", post.getUrl());
        // Each gallery entry is followed by a semicolon, so a gallery of a and b is stored as
        // "a;b;" and an empty gallery as an empty string.
        String gallery = "";
        for (Object media : post.getGallery()) {
            gallery += media + ";";
        }
        values.put("gallery", gallery);
        Log.v("App", "POST gallery = " + gallery);
        long id = db.insert("POST", null, values);
        Log.v("App", "POST saved, id = " + id);

        return id;
    }


    /**
     * Builds a post from the current cursor row by column position, following the POST table
     * order; only an integer value of 1 counts as true for the contact and read flags.
     * getPostsByTerm also relies on this, since its join lists the POST columns first.
     */
    private PostSummary readPost(Cursor cursor) {
        PostSummary post = new PostSummary();
        post.setId(cursor.getLong(0));
        post.setWpId(cursor.getLong(1));
        post.setContent(cursor.getString(2));
        post.setThumbnailUrl(cursor.getString(3));
        post.setContact(cursor.getInt(4) == 1);
        post.setRead(cursor.getInt(5) == 1);
        post.setMediaType(cursor.getString(6));
        post.setTitle(cursor.getString(7));
        post.setDate(cursor.getString(8));
        post.setExcerpt(cursor.getString(9));
        post.setUrl(cursor.getString(10));
        String gallery = cursor.getString(11);
        // Splitting "a;b;" on semicolons yields [a, b] because Java drops trailing empty strings;
        // a null or empty column yields an empty list, so the gallery is never null after this
        // method.
        if (gallery != null && !gallery.equals("")) {

            String[] list = gallery.split(";");
            post.setGallery(new ArrayList(Arrays.asList(list)));
        } else post.setGallery(new ArrayList());
        return post;
    }

    /**
     * The _id in column 0 goes into id; the indexes must match the order used in
     * insertMenuItem.
     */
    private WpMenuItem readMenuItem(Cursor cursor) {
        WpMenuItem item = new WpMenuItem();
        item.setId(cursor.getLong(0));
        item.setWpId(cursor.getLong(1));
        item.setPageId(cursor.getLong(2));
        item.setParentId(cursor.getLong(3));
        item.setPostId(cursor.getLong(4));
        item.setTermId(cursor.getLong(5));
        item.setTermType(cursor.getString(6));
        item.setTitle(cursor.getString(7));
        item.setUrl(cursor.getString(8));
        item.setMenuOrder(cursor.getLong(9));
        return item;
    }

    /**
     * In PAGE mode returns 1 when the post whose wp_id equals the item's page id has read = 0,
     * else 0; in TERM mode returns the number of unread posts linked to the item's term; any other
     * mode returns 0. Every path closes the cursor and database before returning.
     */
    public int getUnreadCount(NavItem navItem) {
        SQLiteDatabase db = getReadableDatabase();
        int unread = 0;
        if (navItem.getMode().equals(MenuMode.PAGE)) {
            Cursor cursor = db.rawQuery("SELECT read FROM POST p where p.wp_id = " + navItem.getMenuItem().getPageId(), null);
            // Only the first matching row is checked; with no matching post the count stays 0.
            if (cursor.moveToFirst()) {
                if (cursor.getInt(0) == 0) {
                    unread = 1;
                    cursor.close();
                    db.close();
                    return unread;
                }
            }
            cursor.close();
        }
        if (navItem.getMode().equals(MenuMode.TERM)) {
            // Counts join rows, so a post linked twice to the same term adds 2 to the result.
            Cursor cursor = db.rawQuery("SELECT count(*) FROM POST p, TERM_POST tp where tp.id_post = p.wp_id and tp.id_term = " + navItem.getMenuItem().getTermId() + " and p.read = 0", null);
            if (cursor.moveToFirst()) {
                unread = cursor.getInt(0);
                cursor.close();
                db.close();
                return unread;
            }
            cursor.close();
        }
        db.close();
        return unread;
    }

    /**
     * Links a term to a post with its position for that term, through the caller's handle; the
     * joins elsewhere match id_post against POST.wp_id and id_term against the term's wp_id.
     */
    public long insertTermPost(int termID, int postID, int order, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("id_term", termID);
        values.put("id_post", postID);
        values.put("order_for_term", order);

        long id = db.insert("TERM_POST", null, values);
        Log.v("App", "TERM_POST saved, id = " + id);
        return id;

    }

    /**
     * Inserts a new configuration row and returns its row id. Several columns hold values
     * unrelated to their names (street in title, city in icon and so on), and getConfiguration
     * reads them back by position with the same pairing. Existing rows are kept, so
     * clearConfiguration must run first to leave a single row.
     */
    public long saveConfiguration(PageDetails conf) {

        long id;
        SQLiteDatabase db = getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("contactlatitude", conf.getLatitude());
        values.put("contactlongitude", conf.getLongitude());
        values.put("contacttexte", conf.getContent());
        values.put("contacttelephone", conf.getContactPhone());
        values.put("contactemail", conf.getEmail());
        values.put("title", conf.getStreet());
        values.put("icon", conf.getCity());
        values.put("home", conf.getHomePage());
        values.put("homescreenurl", conf.getPhone());
        values.put("textcolor", conf.getWebsite());
        values.put("maincolor", conf.getHours());
        values.put("secondarycolor", conf.getFacebook());
        values.put("backgroundcolor", conf.getTwitter());
        values.put("displayarticles", conf.getInstagram());
        values.put("thumbnailform", conf.getYoutube());
        values.put("thumbnailposition", conf.getFax());
        values.put("sharingtwitter", conf.getMobile());
        values.put("sharingfacebook", conf.getDescription());
        values.put("sharingemail", conf.getName());
        values.put("font", conf.getNotes());
        values.put("search", conf.getMapUrl());
        values.put("comments", conf.getSubtitle());
        values.put("menu", conf.getCategory());
        id = db.insert("CONFIGURATION", null, values);
        Log.v("App", "CONFIGURATION saved, id = " + id);
        db.close();
        return id;

    }

    /**
     * The term's id goes into wp_id and its slug into type; getTerm looks terms up by that wp_id.
     */
    public long insertTerm(TermEntry term, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("wp_id", term.getId());
        values.put("name", term.getName());
        values.put("type", term.getSlug());
        long id = db.insert("TERM", null, values);
        Log.v("App", "TERM saved, id = " + id);
        return id;

    }


    /**
     * Reads only the first row the query returns, mapping columns 1 to 23 by position in the order
     * of the create table statement; returns null when the table is empty.
     */
    public PageDetails getConfiguration() {
        PageDetails conf = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM CONFIGURATION", null);
        if (cursor.moveToFirst()) {
            conf = new PageDetails();
            conf.setId(cursor.getLong(0));
            conf.setLatitude(cursor.getString(1));
            conf.setLongitude(cursor.getString(2));
            conf.setStreet(cursor.getString(3));
            conf.setCity(cursor.getString(4));
            conf.setHomePage(cursor.getString(5));
            conf.setPhone(cursor.getString(6));
            conf.setWebsite(cursor.getString(7));
            conf.setHours(cursor.getString(8));
            conf.setFacebook(cursor.getString(9));
            conf.setTwitter(cursor.getString(10));
            conf.setInstagram(cursor.getString(11));
            conf.setYoutube(cursor.getString(12));
            conf.setFax(cursor.getString(13));
            conf.setMobile(cursor.getString(14));
            conf.setDescription(cursor.getString(15));
            conf.setName(cursor.getString(16));
            conf.setNotes(cursor.getString(17));
            conf.setMapUrl(cursor.getString(18));
            conf.setSubtitle(cursor.getString(19));
            conf.setCategory(cursor.getString(20));
            conf.setContent(cursor.getString(21));
            conf.setContactPhone(cursor.getString(22));
            conf.setEmail(cursor.getString(23));
        }
        cursor.close();
        db.close();
        return conf;
    }

    /**
     * Opens a writable database and delegates to insertSetting. No check is made for an existing
     * key, so updateSetting is the way to change a stored value.
     */
    public WpTerm saveSetting(WpTerm setting) {
        SQLiteDatabase db = getWritableDatabase();
        return insertSetting(setting, db);
    }

    /**
     * Takes the handle as an argument so onCreate can seed settings on the database being created;
     * the name becomes the key and the slug the value, and the same object is returned.
     */
    public WpTerm insertSetting(WpTerm setting, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("key", setting.getName());
        values.put("value", setting.getSlug());
        db.insert("SETTING", null, values);
        return setting;
    }

    /**
     * Binds the key as a parameter, maps the key column into name and the value column into slug,
     * uses only the first matching row, and returns null when the key is absent.
     */
    public WpTerm getSetting(String key) {
        WpTerm setting = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM SETTING where key=?", new String[]{String.valueOf(key)});
        if (cursor.moveToFirst()) {
            setting = new WpTerm();
            setting.setId(cursor.getLong(0));
            setting.setName(cursor.getString(1));
            setting.setSlug(cursor.getString(2));
        }
        cursor.close();
        db.close();
        return setting;
    }

    /**
     * Matches the remote wp_id, not the local _id; returns null when no row matches.
     */
    public WpMenuItem getMenuItem(long id) {
        WpMenuItem item = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM MENUITEM WHERE wp_id =  " + id, null);
        if (cursor.moveToFirst()) {
            item = readMenuItem(cursor);
        }
        cursor.close();
        db.close();
        return item;
    }

    /**
     * Rewrites only title, date and excerpt on every row with this wp_id, leaving content, gallery
     * and the read flag untouched.
     */
    public PostSummary updatePostSummary(PostSummary post) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", post.getTitle());
        values.put("type", post.getDate());
        values.put("version", post.getExcerpt());
        db.update("POST", values, "wp_id = " + post.getWpId(), null);
        Log.v("App", "POST updated, wp id = " + post.getWpId());
        db.close();
        return post;
    }


    /**
     * Children are the rows whose id_parent equals this item's wp_id, returned in _id insertion
     * order.
     */
    public ArrayList getMenuItemsByParent(WpMenuItem item) {
        ArrayList menuItems = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM MENUITEM where id_parent =" + item.getWpId() + " order by _id asc", null);
        while (cursor.moveToNext()) {
            menuItems.add(readMenuItem(cursor));
        }
        cursor.close();
        db.close();
        return menuItems;
    }

    /**
     * Rows come sorted by wp_id ascending; a post linked more than once is kept once, and the list
     * is then reversed so the highest wp_id comes first. For wp_ids 3, 5, 5, 9 the result is 9, 5,
     * 3.
     */
    public ArrayList getPostsByTerm(TermEntry term, String order) {
        ArrayList posts = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM POST p, TERM_POST tp where p.wp_id = tp.id_post and tp.id_term = " + term.getId() + " order by p.wp_id asc", null);
        PostSummary post;
        HashSet<Long> postIds = new HashSet<Long>();
        while (cursor.moveToNext()) {
            post = readPost(cursor);
            if (!postIds.contains(post.getWpId())) {
                posts.add(post);
                postIds.add(post.getWpId());
            }
        }
        cursor.close();
        db.close();
        Collections.reverse(posts);
        return posts;
    }

    /**
     * Pairs with commitTransaction; the caller closes the handle after committing.
     */
    public void beginTransaction(SQLiteDatabase db) {
        db.beginTransaction();
    }


    /**
     * Matches the row by its local _id, not by wp_id. The read flag comes from the old post's
     * own flag, so the read status survives a content refresh.
     */
    public void updatePostRecord(PostSummary oldPost, PostSummary newPost) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("wp_id", newPost.getWpId());
        values.put("content", newPost.getContent());
        values.put("imageUrl", newPost.getThumbnailUrl());
        values.put("isContact", newPost.isContact());
        values.put("read", oldPost.isRead());
        values.put("thumbnailType", newPost.getMediaType());
        values.put("title", newPost.getTitle());
        values.put("type", newPost.getDate());
        values.put("version", newPost.getExcerpt());
        values.put("websiteUrl", newPost.getUrl());
        // Encoded the same way as in insertPost so readPost can split it back.
        String gallery = "";
        for (Object media : newPost.getGallery()) {
            gallery += media + ";";
        }
        values.put("gallery", gallery);
        int id = db.update("POST", values, "_id = " + oldPost.getId(), null);
        db.close();
        Log.v("App", id + "-POST updated, wp-id = " + newPost.getWpId());

    }

    /**
     * Sets read to 1 on every row with this wp_id, which getUnreadCount then no longer counts.
     */
    public void markPostRead(Long wpId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("read", 1);
        db.update("POST", values, "wp_id = " + wpId, null);
        db.close();

    }

    /**
     * Changes only an existing key; if the key was never inserted no row matches and nothing is
     * stored.
     */
    public void updateSetting(String key, String value) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("value", value);
        db.update("SETTING", values, "key = ?", new String[]{String.valueOf(key)});
        db.close();

    }


    /**
     * Inserts every item in one transaction; each element must be a WpMenuItem or the cast throws.
     * The table is not cleared here, so clearMenuItems comes first when replacing the menu.
     */
    public void saveMenuItems(ArrayList items) {
        SQLiteDatabase db = getWritableDatabase();
        beginTransaction(db);
        Iterator it = items.iterator();
        while (it.hasNext()) {
            insertMenuItem((WpMenuItem) it.next(), db);
        }
        commitTransaction(db);
        db.close();
    }

    /**
     * Expects a set of wp ids as strings, the form getPostIds returns, and deletes all matching
     * posts in a single statement.
     */
    public void deletePosts(HashSet ids) {
        String idsSQL = "(";
        Iterator<String> it = ids.iterator();
        while (it.hasNext()) {
            String id = it.next();
            idsSQL += id + ", ";
            Log.v("app", "DELETE POST : " + id);
        }
        idsSQL += ")";
        // Drops the separator after the last id: for ids 4 and 7 the text "(4, 7, )" becomes "(4,
        // 7)".
        idsSQL = idsSQL.replace(", )", ")");
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM POST where wp_id in " + idsSQL);
        db.close();
    }

    /**
     * Looks up by wp_id, returning the first matching row or null.
     */
    public PostSummary getPost(long id) {
        PostSummary post = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM POST WHERE wp_id =  " + id, null);
        if (cursor.moveToFirst()) {
            post = readPost(cursor);
        }
        cursor.close();
        db.close();
        return post;
    }

    /**
     * Inserts a minimal row with only wp_id, title, date and excerpt, marked as read, and stores
     * the new row id on the post; content and gallery stay null.
     */
    public PostSummary savePost(PostSummary post) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("wp_id", post.getWpId());
        values.put("title", post.getTitle());
        values.put("type", post.getDate());
        values.put("version", post.getExcerpt());
        values.put("read", 1);
        long id = db.insert("POST", null, values);
        Log.v("App", "POST saved, id = " + id);
        db.close();
        post.setId(id);
        return post;
    }

    /**
     * Several rows can share a URL; SQLite sorts NULL lowest, so ordering content and gallery
     * descending puts a row with content ahead of a bare row like savePost writes. Only that first
     * row is returned, or null.
     */
    public PostSummary getPostByWebsiteUrl(String url) {
        PostSummary post = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM POST WHERE websiteUrl =  ? order by content desc, gallery desc", new String[]{String.valueOf(url)});
        if (cursor.moveToFirst()) {
            post = readPost(cursor);
        }
        cursor.close();
        db.close();
        return post;
    }


    /**
     * Top-level items are those stored with id_parent -1, returned in _id insertion order.
     */
    public ArrayList getTopMenuItems() {
        ArrayList menuItems = new ArrayList();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM MENUITEM where id_parent == -1" + " order by _id asc", null);
        while (cursor.moveToNext()) {
            menuItems.add(readMenuItem(cursor));
        }
        cursor.close();
        db.close();
        return menuItems;
    }

    /**
     * Marks the transaction successful before ending it so its writes are kept; ending without
     * that mark rolls them back.
     */
    public void commitTransaction(SQLiteDatabase db) {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Inserts every post with insertPost in one transaction; elements must be PostSummary
     * instances. Rows with the same wp_id are not replaced, since the table has no unique
     * constraint on it.
     */
    public void savePosts(ArrayList posts) {
        SQLiteDatabase db = getWritableDatabase();
        beginTransaction(db);
        int i = 0;
        Iterator it = posts.iterator();
        while (it.hasNext()) {
            i++;
            PostSummary post = (PostSummary) it.next();
            Log.v("APP", "wpId : " + post.getWpId());
            insertPost(post, db);
        }
        commitTransaction(db);
        db.close();
    }

    /**
     * Column 0, the local _id, is passed to setParentId and column 1, the wp_id, to setId, so the
     * returned id matches the one insertTerm saved; null when no row matches.
     */
    public TermEntry getTerm(long id) {

        TermEntry term = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT *  FROM TERM WHERE wp_id =  " + id, null);
        if (cursor.moveToFirst()) {
            term = new TermEntry();
            term.setParentId(cursor.getLong(0));
            term.setId(cursor.getLong(1));
            term.setName(cursor.getString(2));
            term.setSlug(cursor.getString(3));
        }
        cursor.close();
        db.close();
        return term;
    }

    /**
     * Empties the table so the next saveConfiguration leaves a single row for getConfiguration.
     */
    public void clearConfiguration() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM CONFIGURATION");
        db.close();
    }

    public void clearMenuItems() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM MENUITEM");
        db.close();
    }

    /**
     * True only when a post with this wp_id exists and has non-empty content or at least one
     * gallery entry; a bare row written by savePost gives false.
     */
    public boolean hasContent(long id) {

        PostSummary post = getPost(id);
        return (post != null) && (
                (post.getContent() != null && !post.getContent().equals(""))
                        || (post.getGallery() != null && !post.getGallery().isEmpty()));
    }

    /**
     * Removes terms together with their post links, so no TERM_POST row outlives its term.
     */
    public void clearTerms() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("DELETE FROM TERM");
        db.execSQL("DELETE FROM TERM_POST");
        db.close();

    }

    /**
     * Collects every post's wp_id as a string, the form deletePosts expects.
     */
    public HashSet getPostIds() {
        HashSet postIds = new HashSet();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT wp_id FROM POST", null);
        while (cursor.moveToNext()) {
            postIds.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return postIds;
    }

    /**
     * Drops then recreates the six tables so it always starts from an empty schema, and seeds
     * confVersion, menuVersion and taxoVersion with the value 0 through the same handle.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.v("App", "DB onCreate");

        db.execSQL("DROP TABLE IF EXISTS POST");
        db.execSQL("DROP TABLE IF EXISTS TERM_POST");
        db.execSQL("DROP TABLE IF EXISTS CONFIGURATION");
        db.execSQL("DROP TABLE IF EXISTS MENUITEM");
        db.execSQL("DROP TABLE IF EXISTS TERM");
        db.execSQL("DROP TABLE IF EXISTS SETTING");

        db.execSQL("create table POST(_id INTEGER PRIMARY KEY, wp_id INTEGER, content TEXT, imageUrl TEXT, isContact TEXT, read INTEGER, thumbnailType TEXT, title TEXT, type TEXT, version TEXT, websiteUrl TEXT, gallery TEXT)");
        db.execSQL("create table TERM_POST(_id INTEGER PRIMARY KEY, id_post INTEGER, id_term INTEGER, order_for_term INTEGER)");
        db.execSQL("create table CONFIGURATION(_id INTEGER PRIMARY KEY, contactlatitude TEXT, contactlongitude TEXT, title TEXT, icon TEXT, home TEXT, homescreenurl TEXT, textcolor TEXT, maincolor TEXT, secondarycolor TEXT, backgroundcolor TEXT, displayarticles TEXT, thumbnailform TEXT, thumbnailposition TEXT, sharingtwitter TEXT, sharingfacebook TEXT, sharingemail TEXT, font TEXT, search TEXT, comments TEXT, menu TEXT, contacttexte TEXT, contacttelephone TEXT, contactemail TEXT)");
        db.execSQL("CREATE TABLE MENUITEM(_id INTEGER PRIMARY KEY, wp_id INTEGER, id_page INTEGER, id_parent INTEGER, id_post INTEGER, id_term INTEGER, term_type TEXT, title TEXT, url TEXT, menuorder INTEGER) ");
        db.execSQL("create table TERM(_id INTEGER PRIMARY KEY, wp_id INTEGER, name TEXT, type TEXT)");
        db.execSQL("create table SETTING(_id INTEGER PRIMARY KEY, key TEXT, value TEXT)");
        insertSetting(new WpTerm("confVersion", "0"), db);
        insertSetting(new WpTerm("menuVersion", "0"), db);
        insertSetting(new WpTerm("taxoVersion", "0"), db);
    }

    /**
     * Only logs; existing tables and rows are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i2) {
        Log.v("App", "DB onUpgrade");

    }
}
