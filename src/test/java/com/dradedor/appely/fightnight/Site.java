package com.dradedor.appely.fightnight;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.SplashScreenActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;

import contentserver.ContentServer;
import contentserver.Start;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The content-server stand-in on the sample site, and Android's part in the tests. */
public final class Site {
	/**
	 * The sample site folder comes from the stub.site system property; without it, class
	 * initialization fails.
	 */
	public static final File SAMPLE = new File(System.getProperty("stub.site"));
	private static ContentServer server;

	/** Serves the folder, starting the server once for the whole run. */
	public static ContentServer serve(File site) throws IOException {
		// Later calls only switch the served folder, so the last folder served stays in effect for
		// the tests that follow.
		if (server == null) {
			server = new ContentServer(site);
			server.start();
		}
		server.setSite(site);
		return server;
	}

	/** A copy of the sample site, served, that the test may change. */
	public static File servedCopy() throws IOException {
		// Makes a new temporary folder on every call and copies only the top level of the sample.
		File copy = Files.createTempDirectory("site").toFile();
		for (File file : SAMPLE.listFiles()) Files.copy(file.toPath(), new File(copy, file.getName()).toPath());
		serve(copy);
		return copy;
	}

	public static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	public static DatabaseHelper db() {
		return new DatabaseHelper(app());
	}

	/**
	 * A null active network makes the app see itself offline.
	 */
	public static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds, as the app's threads finish their work. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Tries up to 400 rounds 50 ms apart, about 20 seconds. The looper is idled before each
		// check so that results posted from worker threads reach the views.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** Replaces text in one of the site folder's files. */
	public static void edit(File site, String name, String from, String to) throws IOException {
		Path path = new File(site, name).toPath();
		String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		// A missing text fails the test instead of leaving the file unchanged. Every occurrence is
		// replaced.
		assertTrue(name, text.contains(from));
		Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Launches the splash on the site and gives the intent of the activity that it opens. */
	public static Intent splash(File site) throws Exception {
		// Served before the splash is built, so the splash downloads from this folder.
		serve(site);
		return Start.nextActivity(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
	}

	/** The first launch on the sample site: the splash downloads it and opens MainActivity. */
	public static MainActivity launch() throws Exception {
		return Robolectric.buildActivity(MainActivity.class, splash(SAMPLE)).setup().get();
	}

	/** The page of the view's last loadData as the web view reads it: base64, or else a URL that ends at '#'. */
	public static String page(WebView web) {
		ShadowWebView.LoadData load = shadowOf(web).getLastLoadData();
		if ("base64".equals(load.encoding)) return new String(Base64.decode(load.data, Base64.DEFAULT), StandardCharsets.UTF_8);
		// Uri.decode undoes the percent escapes of the URL form.
		return Uri.decode(load.data.split("#")[0]);
	}

	/** The fragment in MainActivity's content frame, once the pending transactions have run. */
	public static Fragment content(MainActivity main) {
		// Idling first applies committed fragment transactions before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getFragmentManager().findFragmentById(R.id.content_frame);
	}
}
