/*
 * Base class for the Robolectric tests. Before each test it starts an AppServer and points the
 * JVM's HTTP proxy properties at it, so the app's requests to its usual hosts reach that server;
 * after each test it stops it. The helpers set a logged-in user, pump the main looper while
 * background HTTP completes, follow an activity's start intent, fetch URLs directly and reach
 * laid-out list rows. waitFor polls a condition, while settle simply runs for a fixed time.
 */
package com.privonor.onegift;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.privonor.onegift.view.home.ContentActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Runs each test with a freshly seeded app server stand-in on 127.0.0.1, the app's hosts pointed at
 * it through the proxy settings, as the start does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		// The port is read back from the server rather than fixed, so the proxy settings must
		// follow start.
		server = AppServer.start(0);
		// These are the standard JVM proxy properties, so plain-HTTP connections made through
		// HttpURLConnection go to the local server. A test can change the port to cut the app off.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected OneGiftApp app() {
		return (OneGiftApp) RuntimeEnvironment.getApplication();
	}

	/** Stores a seeded user's login as the app does after a login. */
	protected void logIn(String uid, String name, String token, String pclogin) {
		app().setUid(uid);
		app().setNickname(name);
		app().setAccessToken(token);
		app().setPcLogin(pclogin);
		app().setLogin(true);
	}

	protected void logInAlice() {
		logIn("1", "alice", "token-alice", "pc-alice");
	}

	/** Runs the main looper until the condition holds, letting background requests finish. */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds by failing the assertion. Each pass idles the main looper
		// first, so callbacks posted from network threads run before the check.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The 20 ms pause lets background threads make progress between passes.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets the requests in flight come back, then runs what they posted. */
	protected static void settle() {
		// Unlike waitFor there is no condition. It always spends about 600 ms, idling every 20 ms,
		// which suits steps that only need pending replies handled.
		long end = System.currentTimeMillis() + 600;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The activity that {@code from} started last, created and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the recorded intent, so calling next twice for one start
		// fails the null check.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
		// setup takes the new activity through create, start and resume and makes it visible,
		// using the captured intent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** A GET straight to the server stand-in, as the app would send it. */
	protected static String get(String url) throws Exception {
		// The proxy properties are in force, so this request reaches the local server just as the
		// app's own requests do.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString(StandardCharsets.UTF_8);
		}
	}

	/** The row at a list position, once the list has laid it out. */
	protected static View row(ListView list, int position) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return list.getLastVisiblePosition() >= position;
		});
		// Only visible rows exist as children, so the position is offset by the first visible one.
		// For example, position 7 with first visible 3 is child 4.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** An article page opened with the extras the lists pass (values from the server's article detail). */
	protected static ContentActivity openArticle(int conid) throws Exception {
		// Every extra is taken from the detail reply's info object as a string. A missing key
		// makes getString throw, which fails the test.
		JSONObject article = new JSONObject(get("http://www.app-server.example/api/in/index.php?c=strategy&a=detail&ids=" + conid))
				.getJSONObject("info");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class);
		for (String key : new String[] { "title", "imgurl", "love", "comment", "share", "conid", "app_url", "share_url" }) {
			intent.putExtra(key, article.getString(key));
		}
		return Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
	}
}
