/*
 * Checks Home's promotions: the promotion image, the promotion dialog and the banner pager. The
 * dialog shows only when the stored update time differs from the one it last showed for. Tapping
 * its image opens the ad, and cancel opens nothing. Banner pages open an ad page, a topic list or
 * an article, by focus type. openHome waits for the promotion image, which marks that the
 * promotions have arrived, and assertOpensAds takes the next AdsActivity and checks its URL and
 * title.
 */
package com.privonor.onegift.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privonor.onegift.AppTestCase;
import com.privonor.onegift.R;
import com.privonor.onegift.view.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeAdsTest extends AppTestCase {

	private static final String APP = "http://www.app-server.example";

	/** Starts the tabs and waits until Home has its promotions. */
	private static MainTabActivity openHome() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		waitFor(() -> tabs.findViewById(R.id.imageview_promotion_home).getVisibility() == View.VISIBLE);
		return tabs;
	}

	private static void assertOpensAds(MainTabActivity from, String url, String title) {
		AdsActivity ads = next(from, AdsActivity.class);
		assertEquals(url, shadowOf(ads.webView).getLastLoadedUrl());
		assertEquals(title, ((TextView) ads.findViewById(R.id.textView_ads_title)).getText().toString());
	}

	@Test
	public void promotionImageAndDialogOncePerUpdateTime() {
		MainTabActivity tabs = openHome();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.img_promotion).performClick();
		assertFalse(dialog.isShowing());
		// Tapping the dialog's image closes it and opens ad 3, while the Home image opens ad 2.
		assertOpensAds(tabs, APP + "/page/ad/3.html", "七夕礼物季");
		tabs.findViewById(R.id.imageview_promotion_home).performClick();
		assertOpensAds(tabs, APP + "/page/ad/2.html", "新人专享");

		// After the reset, getLatestDialog is null unless a new dialog shows.
		ShadowDialog.reset();
		openHome(); // same update time: no dialog
		assertNull(ShadowDialog.getLatestDialog());
		// Any different update time sets the dialog up to show once more.
		app().setUpdateTime("2015-01-01 00:00:00");
		MainTabActivity again = openHome(); // a new update time: shown again; cancel closes it
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.img_promotion_cancle).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	private static void tapPage(ViewPager banner, int page) {
		// The banner moves on by itself, so the page is set and the looper run for 50 ms, repeated
		// until the page stays put. A down and up 50 ms apart at (100, 50) then counts as a tap,
		// and idling runs its click handling.
		do {
			banner.setCurrentItem(page, false);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		} while (banner.getCurrentItem() != page); // the carousel may have moved on
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 50, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bannerTapsOpenByFocusType() {
		MainTabActivity tabs = openHome();
		ViewPager banner = tabs.findViewById(R.id.viewpager_home_ads);
		// The banner waits for all five pages before any page is tapped.
		waitFor(() -> banner.getAdapter().getCount() == 5);

		tapPage(banner, 1); // type 1: the ad page (its sharing: ShareTest)
		AdsActivity ads = next(tabs, AdsActivity.class);
		String url = APP + "/page/ad/1.html";
		assertEquals(url, shadowOf(ads.webView).getLastLoadedUrl());
		// onPageFinished is called by hand so that the ad screen hides its loading view and shows
		// the web view.
		shadowOf(ads.webView).getWebViewClient().onPageFinished(ads.webView, url);
		assertEquals(View.VISIBLE, ads.webView.getVisibility());
		assertEquals(View.GONE, ads.loadingView.getVisibility());

		tapPage(banner, 2); // type 2: the topic's article list
		SpecialTopicActivity topic = next(tabs, SpecialTopicActivity.class);
		assertEquals("恋爱礼物专题", ((TextView) topic.findViewById(R.id.textView_topic_item_title)).getText().toString());
		waitFor(() -> topic.listView.getVisibility() == View.VISIBLE);
		assertEquals(4, topic.listView.getCount());

		tapPage(banner, 3); // type 3: the article is fetched, then its page opens
		// The article for type 3 is fetched before its page opens, so the test waits for a started
		// activity.
		waitFor(() -> shadowOf(tabs).peekNextStartedActivity() != null);
		Intent article = shadowOf(tabs).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("程序员男友最想收到的礼物", article.getStringExtra("title"));
		assertEquals("2", article.getStringExtra("conid"));
	}
}
