// The start, a stand-in for Android's launcher and system (Robolectric is the host): it serves the
// sample site with the content-server stand-in, launches SplashScreenActivity as the launcher does,
// follows the activity that it opens into MainActivity, runs the push-registration service that
// MainActivity starts, and prints what the main screen then shows. It does Android's part only.
package contentserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradedor.appely.fightnight.R;
import com.dradedor.appely.fightnight.activities.MainActivity;
import com.dradedor.appely.fightnight.activities.SplashScreenActivity;
import com.dradedor.appely.fightnight.query.NavItem;

import gcm.play.android.samples.com.gcmquickstart.RegistrationIntentService;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		ContentServer server = new ContentServer(new File(System.getProperty("stub.site")));
		server.start();
		Result result = new JUnitCore().run(Start.class);
		server.stop();
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	// Runs the main looper until the activity has started what the call reads, as the system would.
	private static Intent next(android.app.Activity activity, Callable<Intent> started) throws Exception {
		// Android starts the next component itself; Robolectric only records it, so this polls up
		// to 600 times 50 ms apart (about 30 s) and throws if nothing was started, which Android
		// never does.
		for (int i = 0; i < 600; i++) {
			Intent next = started.call();
			if (next != null) {
				return next;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		throw new IllegalStateException(activity.getClass().getSimpleName() + " started nothing");
	}

	public static Intent nextActivity(android.app.Activity activity) throws Exception {
		return next(activity, () -> shadowOf(activity).getNextStartedActivity());
	}

	public static Intent nextService(android.app.Activity activity) throws Exception {
		return next(activity, () -> shadowOf(activity).getNextStartedService());
	}

	private static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	private static void printMenuRow(View row, NavItem item) {
		System.out.println("  [" + item.getLevel() + "] " + text(row, R.id.menu_title) + "  unread: "
				+ (text(row, R.id.menu_nbread).isEmpty() ? "0" : text(row, R.id.menu_nbread)));
		View expand = row.findViewById(R.id.expandme);
		if (expand.getVisibility() == View.VISIBLE) {
			// Opens the submenus as a tap on the row's button does.
			expand.performClick();
			ViewGroup submenus = (ViewGroup) row.findViewById(R.id.submenus);
			for (int i = 0; i < submenus.getChildCount(); i++) {
				printMenuRow(submenus.getChildAt(i), (NavItem) item.getChildren().get(i));
			}
		}
	}

	@Test
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, nextActivity(splash)).setup().get();
		Robolectric.buildIntentService(RegistrationIntentService.class, nextService(main)).create().handleIntent().destroy();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Title: " + main.getActionBar().getTitle());
		System.out.println("Drawer:");
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			printMenuRow(drawer.getAdapter().getView(i, null, drawer), (NavItem) drawer.getAdapter().getItem(i));
		}
		System.out.println("Home list:");
		ListAdapter home = ((ListView) main.findViewById(R.id.listPreview)).getAdapter();
		for (int i = 0; i < home.getCount(); i++) {
			System.out.println("  " + text(home.getView(i, null, null), R.id.name));
		}
	}
}
