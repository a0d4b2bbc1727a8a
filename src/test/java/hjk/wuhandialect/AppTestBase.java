/*
 * Base for the app's Robolectric tests: each test gets a fresh ApiServer before it runs, and the
 * server is stopped after it. The helpers start activities as the system would, read views and
 * drive the main looper. Tests start the app with startApp, follow launched intents with next, and
 * call idle or waitFor after any step whose effect is posted or comes from a worker thread.
 */
package hjk.wuhandialect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apistub.ApiServer;
import hjk.wuhandialect.activity.TabMainActivity;
import hjk.wuhandialect.utils.DialogUtils;

/** Starts the API stand-in around each test and the app as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start();
		// a notice dialog kept from an earlier test belongs to a main looper that is gone
		DialogUtils.noticeDialog = null;
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	protected static TabMainActivity startApp() {
		// setup() runs create, start and resume and makes the window visible; the idle then lets
		// posted startup work run.
		TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class).setup().get();
		idle();
		return activity;
	}

	protected static Fragment current(Activity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.tab_main_viewpager);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the activity that the given one asked for last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		// Takes the intent off the shadow's queue, so each started activity can be followed only
		// once and in the order it was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Runs the main looper for one frame, so that a paused Choreographer draws too. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	/** Runs the main looper until the app's worker threads have posted what makes it true. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after ten seconds, checking the condition between 20 ms sleeps and one-frame
		// idles.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}
}
