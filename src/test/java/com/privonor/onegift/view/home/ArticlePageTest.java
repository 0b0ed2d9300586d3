/*
 * Follows one article from Home. Tapping the third row starts ContentActivity for a result, and
 * the page shows the text, the counts, the head picture and the web page. A shop link inside the
 * page opens GoodGiftContentActivity with that product's details, and the like control unlikes the
 * article. Back first steps through web history, is then held by the swipe tip until it is tapped,
 * and then finishes. The result goes back to the tabs, and the Home row must show the new count,
 * an unliked heart and no new marker.
 */
package com.privonor.onegift.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privonor.onegift.AppTestCase;
import com.privonor.onegift.R;
import com.privonor.onegift.view.MainTabActivity;
import com.privonor.onegift.view.goodgift.GoodGiftContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ArticlePageTest extends AppTestCase {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void articleFromHomeShowsPageOpensProductAndReturnsLikeAndReadState() throws Exception {
		logInAlice();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) tabs.findViewById(R.id.pulltorefreshlistview_home_list)).getRefreshableView();
		View row = row(list, 2);
		// This article is unread, so its new marker shows before it is opened.
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView_home_new).getVisibility());
		list.performItemClick(row, 2, 2);
		ShadowActivity.IntentForResult started = shadowOf(tabs).getNextStartedActivityForResult();
		// ContentActivity is built from the intent the tabs started for a result, so its result
		// can be handed back later.
		ContentActivity content = Robolectric.buildActivity(ContentActivity.class, started.intent).setup().get();
		View page = content.getWindow().getDecorView();
		assertEquals("送给男朋友的十件贴心小礼物", text(page, R.id.textView_content_describe));
		// The like, comment and share counts are joined with spaces.
		assertEquals("14 7 3", text(page, R.id.textView_content_love) + " " + text(page, R.id.textView_content_comment) + " "
				+ text(page, R.id.textView_content_share));
		ImageView head = content.findViewById(R.id.imageView_content_head);
		waitFor(() -> head.getDrawable().getIntrinsicWidth() == 64); // the server's pictures; the placeholder is 48 wide
		WebView web = content.findViewById(R.id.webView_content);
		assertEquals("http://www.app-server.example/page/article/1.html", shadowOf(web).getLastLoadedUrl());

		waitFor(() -> content.linkList.size() == 4);
		// The link list must hold the page's four product links before a shop URL is caught.
		// Catching it opens the product screen with that item's title and picture.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.shopapp.example/item/302.html");
		Intent product = next(content, GoodGiftContentActivity.class).getIntent();
		assertEquals("情侣星空投影灯", product.getStringExtra("title"));
		assertEquals("http://www.shopapp.example/img/p302.png", product.getStringExtra("pictUrl"));

		content.findViewById(R.id.layout_content_love).performClick();
		// The article starts liked at 14, and the tap unlikes it to 13.
		waitFor(() -> text(page, R.id.textView_content_love).equals("13"));
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl()); // the page, then a link followed inside it
		shadowOf(web).pushEntryToHistory("http://www.app-server.example/page/article/2.html");
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// With two history entries, a Back down and up moves the WebView back once and does not
		// finish the screen.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(content.isFinishing());
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// While the swipe tip shows, Back is taken up by the tip and does not finish the screen.
		assertFalse(content.isFinishing());
		content.findViewById(R.id.tip_swipe_back).performClick();
		// Tapping the tip hides it and clears the first-swipe flag, so the next Back finishes.
		assertEquals(View.GONE, content.findViewById(R.id.tip_swipe_back).getVisibility());
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(content.isFinishing());
		assertFalse(app().isSwapeFirstTime());

		shadowOf(tabs).receiveResult(started.intent, shadowOf(content).getResultCode(), shadowOf(content).getResultIntent());
		row = row(list, 2);
		// The Home row now shows the returned count and an unliked heart, and its new marker is
		// gone once it has been read.
		assertEquals("13", text(row, R.id.textView_home_count));
		assertEquals(R.drawable.item_love_unselected_32x28, row.findViewById(R.id.imageView_home_love).getTag());
		assertEquals(View.GONE, row.findViewById(R.id.imageView_home_new).getVisibility());
	}
}
