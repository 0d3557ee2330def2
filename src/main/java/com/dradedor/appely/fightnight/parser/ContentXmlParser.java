/*
 * Parses XML feeds with the DOM parser and either builds post models from them or writes their
 * contents into the local database through DatabaseHelper. Configuration, menus and taxonomies are
 * version-gated. Each compares a "version" attribute with a stored setting's slug, and only on a
 * mismatch records the new version, clears the old rows and stores the fresh ones.
 * parsePostsToUpdate reconciles a post list with the stored post ids and returns the summaries
 * that need their full content, which parsePost later builds one post at a time. getChildText and
 * parseLongOrDefault are shared by every parse method.
 */
package com.dradedor.appely.fightnight.parser;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.model.PageDetails;
import com.dradedor.appely.fightnight.model.PostSummary;
import com.dradedor.appely.fightnight.model.TermEntry;
import com.dradedor.appely.fightnight.model.WpMenuItem;
import com.dradedor.appely.fightnight.model.WpTerm;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ContentXmlParser {

    /**
     * Turns optional numeric tags into longs, using -1 for anything unparsable: "42" gives 42,
     * while "" or "abc" gives -1 because the NumberFormatException is swallowed.
     */
    private Long parseLongOrDefault(String aLong)
    {
        Long ret = -1L;
        try
        {
            ret = Long.parseLong(aLong);
        }catch(NumberFormatException ignored){
        }
        return ret;
    }

    /**
     * getElementsByTagName searches all descendants, so this returns the text of the first
     * matching element in document order, at any depth. It returns "" when no element matches or
     * the element is empty. Only the match's first child node is read, so text split across
     * several nodes is not joined.
     */
    private String getChildText(Element item, String selector)
    {
        NodeList itemChild = item.getElementsByTagName(selector);
        return itemChild != null && itemChild.item(0) != null && itemChild.item(0).getFirstChild() != null ? itemChild.item(0).getFirstChild().getNodeValue() : "";
    }


    /**
     * Parse an XML post and make a PostSummary object out of it
     * @param context
     * @param xml XML post stream to parse
     * @throws IOException
     * @throws SAXException
     */
    public PostSummary parsePost(Context context, InputStream xml, boolean isFullVersion) throws IOException, ParserConfigurationException, SAXException {
        // The gallery is always set, even when it is empty.
        PostSummary ret = new PostSummary();

        final ArrayList galleryList = new ArrayList();

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(xml);

        // Only the first post element in the document is read.
        NodeList nList = doc.getElementsByTagName("post");
        Element eElement = (Element) nList.item(0);

        // The version tag's text is stored as the excerpt and the type tag's text as the date;
        // parsePostsToUpdate later compares that excerpt to detect changed posts.
        String wpId = getChildText(eElement, "id");
        String excerpt = getChildText(eElement, "version");
        String date = getChildText(eElement, "type");
        String title = getChildText(eElement, "title");
        String content = getChildText(eElement, "content");
        String url = getChildText(eElement, "url");
        String thum = getChildText(eElement, "thumbnail");
        String thumType = getChildText(eElement, "thumbnailtype");

        // The large elements are looked up in the whole document, not only inside the post
        // element.
        NodeList children = doc.getElementsByTagName("large");

        // The gallery is filled only when there are fewer than 100 large elements. With 3 it gets
        // 3 entries; with 100 or more it stays empty.
        if(children.getLength() < 100){
            for (int temp = 0; temp < children.getLength(); temp++)
            {
                String gal = getDirectText(children.item(temp));
                galleryList.add(gal);
            }
        }

        String featured = getChildText(eElement, "blogpage");
        String contact = getChildText(eElement, "contact");

        // Unlike the optional ids read with parseLongOrDefault, a missing or non-numeric post id
        // throws an unchecked NumberFormatException here.
        ret.setWpId(Long.parseLong(wpId));
        ret.setExcerpt(excerpt);
        ret.setDate(date);
        ret.setTitle(title);
        ret.setContent(content);
        ret.setUrl(url);
        ret.setThumbnailUrl(thum);
        ret.setMediaType(thumType);
        ret.setGallery(galleryList);
        // Boolean.valueOf is true only for "true" in any case, so "", "1" or "yes" all give false.
        ret.setFeatured(Boolean.valueOf(featured));
        ret.setContact(Boolean.valueOf(contact));

        // UpdateTask passes true for posts from the first-launch archive, and PostContentUpdater
        // passes false, which leaves the read flag untouched.
        if(isFullVersion)
        {
            ret.setRead(true);
        }

        return ret;
    }

    /**
     * Joins only the node's direct TEXT_NODE children and skips nested elements and any other node
     * type, so <large>a<b>x</b>c</large> gives "ac".
     */
    public String getDirectText(Node elem) {
        Node child;
        NodeList childNodes = elem.getChildNodes();
        StringBuilder str = new StringBuilder();
        for(int i = 0 ; i < childNodes.getLength() ; i++) {
            child = childNodes.item(i);
            if (child.getNodeType() == Node.TEXT_NODE) {
                str.append(child.getTextContent());
            }
        }
        return str.toString();
    }

    /**
     * Parse the XML stream to get the configuration expressed as a PageDetails object
     * @param context
     * @param xml
     * @throws IOException
     * @throws ParserConfigurationException
     * @throws SAXException
     */
    public void parseConfiguration(Context context, InputStream xml) throws IOException, ParserConfigurationException, SAXException
    {
        DatabaseHelper db = new DatabaseHelper(context);

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(xml);

        NodeList nList = doc.getElementsByTagName("configuration");
        // The first configuration element supplies both the version attribute and all the contact
        // and appely_ tags; getAttribute gives "" when the attribute is absent.
        Element eElement = (Element) nList.item(0);

        String version = eElement.getAttribute("version");

        // If configuration version is not up to date, update it in DB
        WpTerm definedVersion = db.getSetting("confVersion");

        // On a matching version nothing is written, so an unchanged file leaves the stored
        // configuration untouched.
        if(definedVersion.getSlug().equals(version))
        {
            Log.v("app", "configuration version no change.");
        }
        else
        {
            // If version string in DB is different than file version, update all terms
            db.updateSetting("confVersion", version);
            // The new version is recorded before the old configuration is cleared and the new one
            // saved.
            db.clearConfiguration();

            PageDetails pageDetails = new PageDetails();

            String lat = getChildText(eElement, "contactlatitude");
            String lng = getChildText(eElement, "contactlongitude");
            String content = getChildText(eElement, "contacttexte");
            String phone = getChildText(eElement, "contacttelephone");
            String email = getChildText(eElement, "contactemail");

            // Each appely_ tag is paired with the PageDetails setter it is passed to below,
            // whatever the local variable or setter name says; code reading the stored
            // configuration back must use that same pairing.
            String street = getChildText(eElement, "appely_title");
            String city = getChildText(eElement, "appely_icon");
            String homePage = getChildText(eElement, "appely_home");
            String state = getChildText(eElement, "appely_homescreenurl");
            String website = getChildText(eElement, "appely_textcolor");
            String hours = getChildText(eElement, "appely_maincolor");
            String country = getChildText(eElement, "appely_secondarycolor");
            String twitter = getChildText(eElement, "appely_backgroundcolor");
            String instagram = getChildText(eElement, "appely_displayarticles");
            String youtube = getChildText(eElement, "appely_thumbnailform");
            String fax = getChildText(eElement, "appely_thumbnailposition");
            String mobile = getChildText(eElement, "appely_sharingtwitter");
            String text = getChildText(eElement, "appely_sharingfacebook");
            String subject = getChildText(eElement, "appely_sharingemail");
            String notes = getChildText(eElement, "appely_font");
            String mapUrl = getChildText(eElement, "appely_search");
            String email2 = getChildText(eElement, "appely_comments");
            String bgcolor = getChildText(eElement, "appely_menu");

            pageDetails.setLatitude(lat);
            pageDetails.setLongitude(lng);
            pageDetails.setEmail(email);
            pageDetails.setContactPhone(phone);
            pageDetails.setContent(content);
            pageDetails.setStreet(street);
            pageDetails.setCity(city);
            pageDetails.setHomePage(homePage);
            pageDetails.setPhone(state);
            pageDetails.setWebsite(website);
            pageDetails.setHours(hours);
            pageDetails.setFacebook(country);
            pageDetails.setTwitter(twitter);
            pageDetails.setInstagram(instagram);
            pageDetails.setYoutube(youtube);
            pageDetails.setFax(fax);
            pageDetails.setMobile(mobile);
            pageDetails.setDescription(text);
            pageDetails.setName(subject);
            pageDetails.setNotes(notes);
            pageDetails.setMapUrl(mapUrl);
            pageDetails.setSubtitle(email2);
            pageDetails.setCategory(bgcolor);

            db.saveConfiguration(pageDetails);

            Log.v("app", "configuration updated");
        }

    }

    /**
     * Parse an XML menu and make a menuItem object out of it
     * @param context
     * @param xml XML menu stream to parse
     * @throws IOException
     * @throws SAXException
     */
    public void parseMenus(Context context, InputStream xml) throws IOException,
            ParserConfigurationException, SAXException {

        DatabaseHelper db = new DatabaseHelper(context);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(xml);

        // Lookup a version string if present in the source file
        Element menuElement = doc.getDocumentElement();
        // Unlike parseConfiguration, the version here comes from the document's root element.
        String version = menuElement.getAttribute("version");
        Log.v("app", "version : " + version);

        // If version string in DB is different than file version, update all terms
        WpTerm definedVersion = db.getSetting("menuVersion");
        String dbVersion = definedVersion.getSlug();
        Log.v("app", "existingVersion : " + dbVersion);

        if(dbVersion.equals(version))
        {
            Log.v("app", "menu version no change.");
        }
        else
        {
            db.updateSetting("menuVersion", version);
            // Old menu items are cleared only when the version changed; the new ones are saved in
            // one call after the whole list is built.
            db.clearMenuItems();

            // Menu items are collected from anywhere in the document, in document order.
            final NodeList nList = doc.getElementsByTagName("menuitem");

            final ArrayList menuItemList = new ArrayList();

            for (int i = 0; i < nList.getLength(); i++)
            {
                WpMenuItem menuItemEntry = new WpMenuItem();
                Element menuItem = (Element) nList.item(i);

                String id = getChildText(menuItem, "id");
                String pageId = getChildText(menuItem, "pageid");

                String parent = getChildText(menuItem, "parent");
                String postId = getChildText(menuItem, "postid");
                String termId = getChildText(menuItem, "termid");
                String termType = getChildText(menuItem, "termtype");
                String title = getChildText(menuItem, "title");
                String url = getChildText(menuItem, "url");

                // The menu item id must be numeric, while the optional ids below fall back to -1
                // when missing.
                menuItemEntry.setWpId(Long.parseLong(id));
                // The order is the item's position in the file, so the third menuitem gets 2.
                menuItemEntry.setMenuOrder(i);
                menuItemEntry.setPageId(parseLongOrDefault(pageId));
                menuItemEntry.setParentId(parseLongOrDefault(parent));
                menuItemEntry.setPostId(parseLongOrDefault(postId));

                menuItemEntry.setTermId(parseLongOrDefault(termId));
                menuItemEntry.setTermType(termType);
                menuItemEntry.setTitle(title);
                menuItemEntry.setUrl(url);

                menuItemList.add(menuItemEntry);
            }


            db.saveMenuItems(menuItemList);

            Log.v("app", "menus updated");
        }
    }


    /**
     * Parse the posts list in given XML: new and changed posts are saved, posts missing
     * from the XML are deleted. Returns the posts whose full content must be loaded.
     * @param xml
     * @throws IOException
     * @throws SAXException
     */
    public ArrayList parsePostsToUpdate(Context context, InputStream xml) throws IOException, ParserConfigurationException, SAXException {

        ArrayList postsToLoad = new ArrayList();

        DatabaseHelper db = new DatabaseHelper(context);

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(xml);

        NodeList nList = doc.getElementsByTagName("post");

        // Ids are compared as strings, both against this stored set and in currentIds, so an id
        // counts as known only when its text matches the stored form exactly.
        HashSet dbPostIds = db.getPostIds();
        HashSet currentIds = new HashSet();

        for (int temp = 0; temp < nList.getLength(); temp++) {

            PostSummary newOpf = new PostSummary();

            Element eElement = (Element) nList.item(temp);
            String postId = getChildText(eElement, "id");

            newOpf.setWpId(Long.parseLong(postId));
            newOpf.setTitle(getChildText(eElement, "title"));
            newOpf.setExcerpt(getChildText(eElement, "version"));
            newOpf.setDate(getChildText(eElement, "type"));

            // check if exists in db. If not, insert it in our DB
            if(!dbPostIds.contains(postId)){
                // The summary returned by savePost replaces newOpf and is what gets queued for
                // PostContentUpdater.
                newOpf = db.savePost(newOpf);
                postsToLoad.add(newOpf);
                Log.v("app", "NEW POST : " + newOpf.getWpId());
            }
            else{
                // check db if main "version" tag value is different than existing one
                // if yes, update db
                PostSummary temp2 = db.getPost(newOpf.getWpId());

                String existingVersion = temp2.getExcerpt();
                // Only a changed version value queues a known post; an identical one leaves it as
                // stored and unqueued.
                if(!newOpf.getExcerpt().equals(existingVersion)){
                    // PostContentUpdater rewrites the stored row by its local id
                    newOpf.setId(temp2.getId());
                    newOpf = db.updatePostSummary(newOpf);
                    postsToLoad.add(newOpf);
                    Log.v("app", "UPDATE POST : " + newOpf.getWpId());
                }
            }

            // Every post in the XML is recorded here, whether new, changed or unchanged, so that
            // the deletion below spares it.
            currentIds.add(""+newOpf.getWpId());
        }

        // delete posts which are in database but not present in the XML - probably deleted from server
        HashSet dbPostIds2 = (HashSet) dbPostIds.clone();
        dbPostIds2.removeAll(currentIds);

        db.deletePosts(dbPostIds2);

        return postsToLoad;
    }

    /**
     * Parse the terms in given XML and store them with their post links in the database
     * @param xml
     * @throws IOException
     * @throws SAXException
     */
    public void parseTaxonomies(Context context, InputStream xml) throws IOException, ParserConfigurationException, SAXException {

        DatabaseHelper db = new DatabaseHelper(context);

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(xml);

        // Terms are collected from the whole document, and the version is read from the root
        // element.
        NodeList nList = doc.getElementsByTagName("term");

        // Lookup a version string if present in the source file
        Element eElementVersion = doc.getDocumentElement();
        String version = eElementVersion.getAttribute("version");

        // If taxonomies version is not up to date, update it in DB
        WpTerm definedVersion = db.getSetting("taxoVersion");
        if(definedVersion.getSlug().equals(version))
        {
            Log.v("app", "taxo version no change.");
        }
        else
        {
            // If version string in DB is different than file version, update all terms
            db.updateSetting("taxoVersion", version);
            db.clearTerms();

            SQLiteDatabase writableDb = db.getWritableDatabase();
            // The term and term-post inserts below all go through this one writable handle and
            // transaction, which is committed only after the last term.
            db.beginTransaction(writableDb);

            for (int temp = 0; temp < nList.getLength(); temp++) {

                TermEntry t = new TermEntry();

                Element eElement = (Element) nList.item(temp);
                // Because getChildText searches descendants, the term's own id, type and name
                // elements must come before its nested post elements; otherwise the first post's
                // tags are read instead.
                String termId = getChildText(eElement, "id");
                String termType = getChildText(eElement, "type");
                String name = getChildText(eElement, "name");

                // Each post is linked with its position inside the term as its order, so the first
                // listed post gets 0.
                NodeList posts = eElement.getElementsByTagName("post");
                for (int i = 0; i < posts.getLength(); i++)
                {
                    Element p = (Element) posts.item(i);
                    String postId = getChildText(p, "id");

                    // A non-numeric term or post id throws here, before the commit below is
                    // reached.
                    db.insertTermPost(Integer.parseInt(termId), Integer.parseInt(postId), i, writableDb);
                }

                t.setId(Long.parseLong(termId));
                // The term's type text is stored as the slug.
                t.setSlug(termType);
                t.setName(name);

                db.insertTerm(t, writableDb);
            }

            db.commitTransaction(writableDb);
            writableDb.close();

            Log.v("app", "taxo updated.");
        }

    }

}
