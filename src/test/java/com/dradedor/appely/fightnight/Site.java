package com.dradedor.appely.fightnight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.SplashScreenActivity;
import com.dradedor.appely.fightnight.database.DatabaseHelper;

import contentserver.ContentServer;
import contentserver.Start;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The content-server stand-in on the sample site, and Android's part in the tests. */
public final class Site {
	public static final File SAMPLE = new File(System.getProperty("stub.site"));
	private static ContentServer server;

	/** Serves the folder, starting the server once for the whole run. */
	public static ContentServer serve(File site) throws IOException {
		if (server == null) {
			server = new ContentServer(site);
			server.start();
		}
		server.setSite(site);
		return server;
	}

	/** A copy of the sample site, served, that the test may change. */
	public static File servedCopy() throws IOException {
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

	public static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until the condition holds, as the app's threads finish their work. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The first launch on the sample site: the splash downloads it and opens MainActivity. */
	public static MainActivity launch() throws Exception {
		serve(SAMPLE);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		return Robolectric.buildActivity(MainActivity.class, Start.nextActivity(splash)).setup().get();
	}
}
