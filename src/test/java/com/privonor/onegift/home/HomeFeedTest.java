/*
 * Exercises the home tab's feed through touch gestures and the local server. It covers new-article
 * badges, banner dots, paging by scroll and by pull-up, back-to-top, and pull-down refresh. It
 * also covers the no-network view and its retry, the one-time tips, and a first page with no
 * banners. Each test opens a fresh MainTabActivity through openHome. rows() unwraps the header
 * adapter so that counts cover articles only.
 */
package com.privonor.onegift.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.ResponseInfo;
import com.privonor.onegift.AppTestCase;
import com.privonor.onegift.R;
import com.privonor.onegift.view.MainTabActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public class HomeFeedTest extends AppTestCase {

	private MainTabActivity tabs;
	private PullToRefreshListView ptr;
	private ListView list;

	private void openHome() {
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ptr = tabs.findViewById(R.id.pulltorefreshlistview_home_list);
		list = ptr.getRefreshableView();
	}

	private ListAdapter rows() {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** waitFor that also lets the clock run, so layout, scrolling and flings happen. */
	private static void waitFrames(BooleanSupplier condition) {
		waitFor(() -> {
			// Advancing the clock 50 ms per pass lets scroll animations and delayed posts run,
			// which a plain idle would not.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	/** A finger moving from fromY to toY over the view. */
	private static void drag(View v, float fromY, float toY) {
		// Sends a down, ten evenly spaced moves and an up over 110 ms. For example, 300 to 150
		// moves 15 px per step.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void feedPagesWithBadgesAndBannerDots() {
		// Marks article 1 as read, so its badge stays hidden even though it is only 2 hours old.
		app().getHelper().execSql("insert into browser_conid values (?,?)", new String[] { null, "1" });
		openHome();
		waitFor(() -> ptr.getVisibility() == View.VISIBLE);
		// The first page holds five rows.
		assertEquals(5, rows().getCount());
		// newest first: 2 h old but read, 20 h, 40 h, 60 h old (new), then 100 h (over 3 days)
		int[] badges = { View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE };
		for (int i = 0; i < 5; i++) {
			View row = rows().getView(i, null, list);
			assertEquals("row " + i, badges[i], row.findViewById(R.id.imageView_home_new).getVisibility());
		}
		ViewGroup dots = tabs.findViewById(R.id.viewGroup); // 3 banners and 2 wrap pages with hidden dots
		assertEquals(5, dots.getChildCount());
		// Dot 0 belongs to a wrap page, so it stays invisible.
		assertEquals(View.INVISIBLE, dots.getChildAt(0).getVisibility());
		((ViewPager) tabs.findViewById(R.id.viewpager_home_ads)).setCurrentItem(2);
		assertEquals(R.drawable.dot_focused, shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.dot_normal, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		drag(list, 300, 150); // scrolling stops near the end: next page
		waitFrames(() -> rows().getCount() == 10);
		// Parks the list one row short of the end so the next drag reaches the pull-up edge.
		list.setSelection(list.getCount() - 2);
		waitFrames(() -> list.getLastVisiblePosition() == list.getCount() - 2);
		drag(ptr, 300, 20); // pull up at the end
		waitFrames(() -> rows().getCount() == 15);

		tabs.findViewById(R.id.title_home_fragment).performClick(); // back to top
		waitFrames(() -> list.getFirstVisiblePosition() <= 1);
		drag(ptr, 20, 300); // pull down: page 1 again
		waitFrames(() -> rows().getCount() == 5);
	}

	@Test
	public void noNetworkViewRetries() {
		// The real port is saved and restored before the retry. While port 1 is set, every request
		// fails.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		openHome();
		View noNetwork = tabs.findViewById(R.id.home_no_network);
		waitFor(() -> noNetwork.getVisibility() == View.VISIBLE);
		// While offline the list is invisible rather than gone.
		assertEquals(View.INVISIBLE, ptr.getVisibility());
		System.setProperty("http.proxyPort", port);
		// Tapping the no-network view reloads the feed and swaps the view for the list.
		noNetwork.performClick();
		waitFor(() -> ptr.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, noNetwork.getVisibility());
		assertEquals(5, rows().getCount());
	}

	@Test
	public void tipsHideWhenTappedAndStayHidden() {
		logInAlice();
		openHome();
		View top = tabs.findViewById(R.id.tip_click_top), likes = tabs.findViewById(R.id.tip_click_collection);
		waitFor(() -> ptr.getVisibility() == View.VISIBLE);
		// The likes tip shows for a logged-in user on the first visit.
		assertEquals(View.VISIBLE, likes.getVisibility());
		likes.performClick();
		assertEquals(View.GONE, likes.getVisibility());
		// Dismissing a tip clears its first-time flag on the app.
		assertFalse(app().isFavFirstTime());

		drag(list, 300, 100); // down the list, then back up: the back-to-top tip
		waitFrames(() -> rows().getCount() == 10);
		drag(list, 100, 300);
		waitFrames(() -> top.getVisibility() == View.VISIBLE);
		top.performClick();
		assertEquals(View.GONE, top.getVisibility());
		assertFalse(app().isTopFirstTime());
		assertEquals(View.GONE, likes.getVisibility()); // a later page keeps the dismissed tip hidden
	}

	@Test
	public void firstPageWithoutBannersStillShowsTheList() throws Exception {
		openHome();
		waitFor(() -> ptr.getVisibility() == View.VISIBLE);
		JSONObject page = new JSONObject(get("http://www.app-server.example/api/in/index.php?sid=all&ssid=all&pnum=10&p=1"));
		// Takes the first fragment as the home fragment, so it must be the first one added.
		HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().getFragments().get(0);
		// Replays the real first page with an empty focus array, calling the list callback
		// directly.
		new HomeListCallback(home).onSuccess(new ResponseInfo<>(page.put("focus", new JSONArray()).toString()));
		// With no banners no dots are built, yet the five rows still show.
		assertEquals(0, ((ViewGroup) tabs.findViewById(R.id.viewGroup)).getChildCount());
		assertEquals(5, rows().getCount());
	}
}
