/*
 * Drives the app from one JUnit method under Robolectric's runner: start brings up the server,
 * follows MainActivity to the welcome guide and the tab screen, waits for the feed and prints it.
 * next turns the intent an activity just started into a set-up activity of that class. idle lets
 * other threads run, then drains the main looper. Started intents and loaded data appear only
 * after that, so each step depends on idle having run.
 */
package com.privonor.onegift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.AppServer;

/**
 * The start: runs the app as a user starts it, with Robolectric as its host. It starts the app
 * server stand-in on 127.0.0.1, points the app's hosts at it through the proxy settings, launches
 * MainActivity and prints what each screen shows, from the welcome guide to the home feed.
 * Not part of the test run: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		AppServer server = AppServer.start(Integer.getInteger("appserver.port", 0));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.out.println("App server stand-in on 127.0.0.1:" + server.getPort());

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Activity welcome = next(main);
		ViewPager pager = welcome.findViewById(R.id.viewpager_image_cover);
		// Jumps straight to the last guide page; idle then runs the queued layout so the pager's
		// children exist.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		idle(0);
		System.out.println("Guide on its last page (" + pager.getAdapter().getCount() + " pages): tap it");
		// Which child holds the last page is not known, so every child with a click listener is
		// clicked.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		Activity tabs = next(welcome);
		AbsListView list = null;
		// Polls up to 200 times at 25 ms each, about 5 s, until a shown list has more than two
		// rows; the screen is dumped either way.
		for (int i = 0; i < 200 && (list == null || list.getCount() <= 2); i++) {
			idle(25);
			list = firstList(tabs.getWindow().getDecorView());
		}
		dump(tabs);
		server.stop();
	}

	/**
	 * Throws if nothing was started. The class is loaded by the component name and built with the
	 * intent, so it sees the extras it was started with.
	 */
	private static Activity next(Activity from) {
		idle(0);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new IllegalStateException(from.getClass().getSimpleName() + " started nothing");
		}
		System.out.println(from.getClass().getSimpleName() + " -> " + intent.getComponent().getShortClassName());
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The sleep gives background threads time to post results; an interrupt ends it early and is
	 * kept set.
	 */
	private static void idle(long sleepMillis) {
		try {
			Thread.sleep(sleepMillis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AbsListView firstList(View view) {
		if (view instanceof AbsListView && view.isShown()) {
			return (AbsListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AbsListView found = firstList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void dump(Activity activity) {
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		dump(activity.getWindow().getDecorView(), "  ");
	}

	/**
	 * Hidden subtrees are skipped. A list prints the title of each Map row and its children are
	 * not visited; other views print non-empty text, then their children.
	 */
	private static void dump(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			System.out.println(indent + "list with " + list.getCount() + " rows:");
			for (int i = 0; i < list.getCount(); i++) {
				if (list.getItemAtPosition(i) instanceof Map) {
					System.out.println(indent + "  - " + ((Map<?, ?>) list.getItemAtPosition(i)).get("title"));
				}
			}
			return;
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				dump(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
