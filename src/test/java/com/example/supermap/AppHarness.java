package com.example.supermap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.example.server.SuperMapServer;
import com.example.utils.QHApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Runs each test class against its own stand-in server and gives tests a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected static SuperMapServer server;
	/**
	 * Servers made by answering; they are stopped and cleared after each test class so their ports
	 * and threads don't pile up.
	 */
	private static final List<HttpServer> others = new ArrayList<>();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new SuperMapServer(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		for (HttpServer other : others) {
			other.stop(0);
		}
		others.clear();
	}

	/** Another server, for answers the stand-in never gives: path gets the URL-encoded body after
	 * pause ms, anything else 404. Returns its address. */
	protected static String answering(String path, String body, long pause) throws IOException {
		// Port 0 lets the system pick a free port, so two test classes never clash over one.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The body is sent URL-encoded, so tests give it as plain text.
		byte[] bytes = URLEncoder.encode(body, "UTF-8").getBytes("UTF-8");
		other.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals(path);
			try {
				// Only the matched path waits, so a slow answer can be tested while other requests
				// return at once.
				Thread.sleep(found ? pause : 0);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the server's thread.
				Thread.currentThread().interrupt();
			}
			// A length of -1 tells HttpServer there is no body, so an empty answer on the matched
			// path is a 200 with nothing in it.
			exchange.sendResponseHeaders(found ? 200 : 404, found && bytes.length > 0 ? bytes.length : -1);
			if (found) {
				exchange.getResponseBody().write(bytes);
			}
			exchange.close();
		});
		other.start();
		others.add(other);
		return "http://127.0.0.1:" + other.getAddress().getPort();
	}

	@Before
	public void pointAppAtServer() {
		// Every test starts pointed at the class's server, so a test that swaps SERVER can't leak
		// into the next.
		QHApplication.SERVER = server.url();
		resetProcessState();
	}

	/** The static state a fresh process starts with (the files in getFilesDir() stay). */
	protected static void resetProcessState() {
		QHApplication.LOGIN_USERNAME = null;
		QHApplication.LOGIN_USERMAILE = null;
		QHApplication.USER = null;
		QHApplication.isFormalUser = false;
		QHApplication.Person_Server.clear();
		QHApplication.Person_XZ.clear();
		QHApplication.bookNameList.clear();
		QHApplication.bianhua = true;
		QHApplication.kbNumble = 0;
	}

	/** Kills and restarts the app: static state is lost, then the application starts again. */
	protected static void restartApp() {
		resetProcessState();
		// onCreate runs again on the same application object, so files written before the restart
		// are read again.
		RuntimeEnvironment.getApplication().onCreate();
	}

	/** Runs the main looper until the condition holds, for network threads, at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// Idle once first, so work already posted runs before the first check.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			// A short real sleep lets background threads move on; idling then runs what they
			// posted to the main thread.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The activity that from started last, created and shown; fails if it is of another class. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		// This takes the intent off the queue, so each start can be followed only once; with
		// nothing started the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(type.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		// The activity is built from the real intent, so its extras reach it.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void tapRow(AdapterView<?> list, int position) {
		// Idle first, so the adapter shows pending updates before the row is made.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	/** A tap that no view takes, while no view has focus. */
	protected static void tapOutside(Activity activity) {
		// A down event at (0,0), sent to the activity itself rather than to any view.
		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	protected static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idle after the click, so whatever the click posted has run before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The url that the page's WebView loaded. */
	protected static String loadedUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	protected static String cellText(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		return ((TextView) cell.findViewById(R.id.textview)).getText().toString();
	}
}
