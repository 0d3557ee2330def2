/*
 * Shows one stored post in a WebView. onCreateView looks the post up by the "wp_id" argument,
 * marks it read, and assembles a complete HTML page as a string in html; onResume later loads that
 * string into the WebView. A post with no content but a non-empty gallery launches the gallery
 * screen at once and gets only a small fallback page whose link reopens the gallery through
 * JsBridge. Any other post gets the stylesheet, script assets, its own content and a video script,
 * and only that kind enables the share and refresh menu. If no post is stored for the id, webView
 * stays null and the lifecycle methods below skip it.
 */
package com.dradedor.appely.fightnight.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.activities.GalleryActivity;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;
import com.dradedor.appely.fightnight.database.NetworkClient;
import com.dradedor.appely.fightnight.model.PostSummary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@SuppressLint("SetJavaScriptEnabled")
public class BasePostFragment extends Fragment {

	/**
	 * Stays null when no post was found; onActivityCreated, onSaveInstanceState and onResume all
	 * check for that before using it.
	 */
	protected WebView webView;

	/**
	 * Read from the "wp_id" argument; markPostRead and the share action look the post up again by
	 * it.
	 */
	protected Long wpId;
	/**
	 * Created in onCreateView; markPostRead and the share action rely on it, so they must not run
	 * before the view has been created.
	 */
	protected DatabaseHelper repository;
	protected FrameLayout waitingOverlay;
	/**
	 * Built once per view creation, not per resume, so coming back to the fragment reloads the
	 * same page.
	 */
	protected String html;

	// Reads an asset file and converts it to a String.
	private String readAsset(Context c, String filename) {
		// Lines are appended with their line breaks dropped, so the returned text is the whole
		// file run together on one line.
		StringBuilder buf = new StringBuilder();
		InputStream stream = null;
		try {
			// A missing or unreadable asset is caught below, so the caller gets whatever was read
			// before the failure, or an empty string.
			stream = c.getAssets().open(filename);
			// Decodes the bytes as UTF-8 regardless of the device's default charset.
			BufferedReader in = new BufferedReader(new InputStreamReader(stream,
					"UTF-8"));
			String str;
			while ((str = in.readLine()) != null) {
				buf.append(str);
			}

			// Closing the reader also closes the asset stream beneath it.
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return buf.toString();
	}

	/**
	 * Builds the whole page up front but does not load it; loading happens in onResume, which runs
	 * after this method.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_wp_post, container,
				false);

		// Bundle.getLong returns 0 when the key is absent, which then finds no post unless one is
		// stored under id 0.
		wpId = this.getArguments().getLong("wp_id");
		Log.v("app", "WPPostFragment wpId : " + wpId);

		repository = new DatabaseHelper(this.getActivity());

		PostSummary post = repository.getPost(wpId);
		// The WebView setup and all page building happen only for a stored post; otherwise the
		// inflated layout is returned untouched.
		if (post != null) {

			// The cast requires the host to be MainActivity, which supplies the action bar, the
			// menu reload and the image loader used below.
			MainActivity activity = (MainActivity) this.getActivity();
			activity.getSupportActionBar().setTitle(post.getTitle());
			activity.setActivityTitle(post.getTitle());

			// Marking comes before rendering, so the menu reloads with the post shown as read even
			// when the gallery is opened instead of the page.
			markPostRead(post);

		
			webView = (WebView) view.findViewById(R.id.webpost);
			waitingOverlay = (FrameLayout) view.findViewById(R.id.waiting);

			
			webView.setVerticalScrollBarEnabled(true);
			// The transparent background lets the layout behind show through, and the UTF-8
			// default matches how onResume encodes the page.
			webView.setBackgroundColor(Color.TRANSPARENT);
			WebSettings settings = webView.getSettings();
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
			settings.setDefaultTextEncodingName("utf-8");
			settings.setBuiltInZoomControls(true);

			webView.setWebChromeClient(new WebChromeClient());

			// A post without content but with a gallery opens the gallery directly
			if ((post.getContent() == null || post.getContent().equals(""))
					&& post.getGallery() != null && !post.getGallery().isEmpty()) {

				Log.v("app", "startGalleryActivity");
				// Both gallery launches pass the id as a string under "post_id", so the gallery
				// screen reads the same extra whichever path started it; only this direct launch
				// adds "back_quit".
				Intent intent = new Intent(activity, GalleryActivity.class);
				intent.putExtra("post_id", ""+post.getWpId());
				intent.putExtra("back_quit", true);
				activity.startActivity(intent);
				
				// The fallback page below is still built and shown when the user comes back from
				// the gallery; its link calls JsBridge.startGalleryActivity through the "Android"
				// name registered here.
				settings.setJavaScriptEnabled(true);
				webView.addJavascriptInterface(new JsBridge(activity),"Android");

				html = "<html>";
				html += "<head>";
				NetworkClient client = new NetworkClient(repository,
						this.getActivity());
				// Online, the page links the live stylesheet; offline it inlines the stored CSS
				// text from NetworkClient so the page keeps its styling without a connection.
				if (client.isOnline(this.getActivity())) {
					html += "<link rel=\"stylesheet\" type=\"text/css\" media=\"all\" href=\"http://www.events-site.example/wp-content/plugins/mobile-app/data/custom.css\" />";
				} else {
					html += "<style type=\"text/css\">"
							+ client.getCustomCss() + "</style>";
				}

				html += "</head>";
				// The body classes carry the post id, e.g. wpId 42 gives "app-ely-page
				// app-ely-42", so the stylesheet can target a single post.
				html += "<body class=\"app-ely-page app-ely-"+post.getWpId() +"\">";
	      // The title is inserted as-is, so any markup in it is rendered; the link reopens the
	      // gallery for this post's id.
	      html +="<table style='height:100%;width:100%;'><tr><td><center><a href=\"javascript:Android.startGalleryActivity('"+post.getWpId()+"');\"><h2>Diaporama</h2><h2>"+post.getTitle()+"</h2></a></center></td></tr></table>";
				html += "</body>";
				html += "</html>";
			
			} else {

				// Only this branch gets a BrowserClient; the gallery fallback page is given no
				// WebViewClient.
				webView.setWebViewClient(new BrowserClient(this,activity));
				// Overrides the LOAD_DEFAULT set above, so post pages never come from the WebView
				// cache.
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

				if (post.getMediaType() != null
						&& post.getMediaType().equals("thumbnail")) {
					// Size suffixes are stripped to get a base address that can be searched for in
					// the content: ".../photo-300x200.jpg" becomes ".../photo", and the png
					// pattern, which has no leading dash, turns ".../logo-150x150.png" into
					// ".../logo-". The thumbnail URL must be non-null whenever the media type is
					// "thumbnail".
					String regex = "-[0-9]+x[0-9]+\\.jpg";

					String thumbnailSrc = post.getThumbnailUrl().replaceAll(
							regex, "");
					regex = "[0-9]+x[0-9]+\\.png";
					thumbnailSrc = thumbnailSrc.replaceAll(regex, "");
					// With null content or no match, the header block is made visible; the image
					// loader gets the full thumbnail URL, not the stripped one, and tapping the
					// image opens a zoom view.
					if (post.getContent() == null || !post.getContent().contains(thumbnailSrc)) {
						view.findViewById(R.id.alaune)
								.setVisibility(View.VISIBLE);
						ImageView thumbnailView = (ImageView) view
								.findViewById(R.id.alauneimg);
						activity.getImageLoader().display(
								post.getThumbnailUrl(), thumbnailView);

						final String url = post.getThumbnailUrl();

						thumbnailView.setOnClickListener(new ZoomImageClickListener(this,activity,url));
					}
				}
				// A gallery counts only when the list exists and holds at least one element.
				boolean hasAGallery = false;
				if (post.getGallery() != null && !post.getGallery().isEmpty()) {
					hasAGallery = true;
				}

				Log.v("app", "hasAGallery : " + hasAGallery);

				settings.setJavaScriptEnabled(true);
				// Page scripts call the JsBridge methods as Android.methodName, the same name the
				// gallery fallback page uses.
				webView.addJavascriptInterface(new JsBridge(activity),"Android");

				html = "<html>";
				html += "<head>";

				// Get style for page
				NetworkClient client = new NetworkClient(repository,
						this.getActivity());
				if (client.isOnline(this.getActivity())) {
					html += "<link rel=\"stylesheet\" type=\"text/css\" media=\"all\" href=\"http://www.events-site.example/wp-content/plugins/mobile-app/data/custom.css\" />";
				} else {
					html += "<style type=\"text/css\">"
							+ client.getCustomCss() + "</style>";
				}

				// Get javascript jquery for page
				String script = readAsset(activity, "jquery-1.11.2.min.js");
				// jQuery is inlined first because the ready handler added below calls
				// $(document).ready.
				html += "<script type=\"text/javascript\">" + script + "</script>";
				
				// Get javascript modification images for page
				script = readAsset(activity, "workOnImages.js");
				// This asset is appended as-is, unlike the jQuery asset, which is wrapped here, so
				// it must carry its own script tags.
				html += script;
				
				String jsGallery;
				// Get javascript gallery for page
				if (hasAGallery) {
					script = readAsset(activity, "gallery.js");
					// The asset holds the placeholder PAGE_WP_ID, which is replaced by this post's
					// id; e.g. wpId 42 turns every PAGE_WP_ID into 42.
					jsGallery=script.replace("PAGE_WP_ID", ""+post.getWpId());
					html += jsGallery;
				}

				// Get javascript method onready
				if (!hasAGallery) {
					// treatGallery is called only on the branch where gallery.js was included;
					// workOnImages runs in both cases.
					html += "<script type=\"text/javascript\" >$(document).ready(function() {workOnImages();});</script>";
				}else
				{
					html += "<script type=\"text/javascript\" >$(document).ready(function() {workOnImages();treatGallery();});</script>";
				}
				
				
				html += "</head>";
				
				html += "<body class=\"app-ely-page app-ely-"+post.getWpId() +"\">";

				String content = post.getContent();
				
				// Null or empty content becomes an empty body, because concatenating null would
				// add the text "null" to the page.
				if(content == null || content.equals("")){
					
					content = "";
				}else{
					content = content.replace("src=\"//", "src=\"http://");
				}
				
				html += content;

				// Appended after the content, inside the body, so it runs once the content
				// elements exist; like workOnImages.js, it must bring its own script tags.
				script = readAsset(activity, "youtube.js");
				html +=	script;

				html += "</body>";
				html += "</html>";

				Log.v("APP", "content : " + html);
			
				// Only this branch enables the menu, so share and refresh appear for content posts
				// but not for the gallery fallback.
				setHasOptionsMenu(true);
			}

		}

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// The share and refresh items inflated here are handled in onOptionsItemSelected.
		inflater.inflate(R.menu.share, menu);

	}

	/**
	 * Writes the read flag and rebuilds the activity menu only when the post is still unread, so
	 * reopening a read post costs no database write and no menu reload. It uses the wpId field,
	 * which must already be set.
	 */
	protected void markPostRead(PostSummary post) {
		MainActivity activity = (MainActivity) this.getActivity();
		if (post.isRead() == false) {
			this.repository.markPostRead(this.wpId);
			activity.reloadMenu();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MainActivity activity = (MainActivity) this.getActivity();

		// While the activity reports an update in progress, every item is swallowed by returning
		// true, so neither share nor refresh can start mid-update.
		if (activity.updating == true) {
			return true;
		} else {

			// Handle item selection
			switch (item.getItemId()) {
			case R.id.action_share: {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// Reads the post again instead of keeping it from onCreateView; the shared text is
				// the title, a colon and a space, then the post URL.
				PostSummary post = this.repository.getPost(this.wpId);

				sendIntent.putExtra(Intent.EXTRA_TEXT,
						post.getTitle() + ": " + post.getUrl());
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent,
						getResources().getText(R.string.partage)));

				return true;
			}

			case R.id.action_refresh: {

				// The activity runs the refresh itself; returning true stops any further handling.
				activity.startUpdate();
				return true;
			}
			}
		}

		// Items other than share and refresh fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);

		// Restore the state of the WebView
		if (savedState != null && this.webView != null) {
			// Restores saved WebView history and scroll state, but only when a WebView was set up
			// for a stored post.
			this.webView.restoreState(savedState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save the state of the WebView
		if (this.webView != null) {
			// Saved only when the WebView exists, matching the check made at restore time.
			this.webView.saveState(outState);
		}
	}

	// Loads the generated HTML into the WebView, base64 encoded: plain data would be read as a URL
	@Override
	public void onResume() {
		super.onResume();
		// webView is null exactly when no post was found, and then html was never built either, so
		// both are skipped together.
		if (this.webView != null) {
			this.webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=UTF-8", "base64");
		}
	}
}
