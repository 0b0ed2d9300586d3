/*
 * Drives the good-gift tab end to end with alice logged in. It waits for the first grid page and
 * her favourites, then checks price, quantity, shop and like icons. It toggles two likes and reads
 * the saved list back from the server, pages forward by scrolling and back by pull-down refresh.
 * Finally it opens a product page and checks the script injection and the share payload.
 */
package com.privonor.onegift.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.privonor.onegift.*;
import com.privonor.onegift.component.SdCardHelper;
import com.privonor.onegift.view.MainTabActivity;
import com.privonor.onegift.view.goodgift.GoodGiftContentActivity;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class GoodGiftTabTest extends AppTestCase {

	/**
	 * The server's record of alice's liked gifts; uid and pclogin match logInAlice.
	 */
	static final String MY_GIFTS = "http://www.shopapp.example/api/in/index.php?c=my&a=mygift&uid=1&pclogin=pc-alice";

	/**
	 * Gives the resource id the cell's image was created from, so icons are compared by drawable
	 * id.
	 */
	static int drawable(View cell, int id) {
		return shadowOf(((ImageView) cell.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void gridPagesRefreshesLikesAndOpensProductPageWithAdBlockAndShare() throws Exception {
		logInAlice();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		// Tab 1 holds the good-gift fragment, which is then found by the current tab tag.
		host.getTabWidget().getChildAt(1).performClick();
		settle();
		GoodGiftFragment tab = (GoodGiftFragment) tabs.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
		GridView grid = tab.refreshList.getRefreshableView();
		// Six products and two favourites must both arrive before the cells are read; the first
		// cell is one of the liked ones.
		waitFor(() -> grid.getCount() == 6 && tab.favoriteList.size() == 2);
		View first = grid.getChildAt(0), second = grid.getChildAt(1);
		assertEquals("￥59.00", ((TextView) first.findViewById(R.id.textView_goodgift_price)).getText().toString());
		assertEquals("120", ((TextView) first.findViewById(R.id.textView_gift_quantity)).getText().toString());
		assertEquals(R.drawable.item_gift_tb_selector, drawable(first, R.id.imageView_goodgift_shop));
		assertEquals(R.drawable.item_gift_tm_selector, drawable(second, R.id.imageView_goodgift_shop));
		assertEquals(R.drawable.item_love_selected_32x28, drawable(first, R.id.imageView_goodgift_love));

		// Liking the second cell and then unliking the first leaves the server list as 306
		// followed by 302.
		second.findViewById(R.id.layout_goodgift_love).performClick();
		first.findViewById(R.id.layout_goodgift_love).performClick();
		// The icon changes at once, before any reply arrives.
		assertEquals(R.drawable.item_love_selected_32x28, drawable(second, R.id.imageView_goodgift_love));
		settle();
		assertEquals("{\"msg\":\"1\",\"info\":[{\"conid\":\"306\"},{\"conid\":\"302\"}]}", get(MY_GIFTS));

		// Selecting the last cell and reporting an idle scroll triggers the next page, taking the
		// count from 6 to 12.
		grid.setSelection(5);
		tab.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> grid.getCount() == 12);
		((OnRefreshListener2<?>) ReflectionHelpers.getField(tab.refreshList, "mOnRefreshListener2")).onPullDownToRefresh(null);
		waitFor(() -> grid.getCount() == 6);

		// The app writes the injected script to OneGift/JS.txt under the SD card path; it must
		// exist before a product page finishes loading.
		File script = new File(SdCardHelper.getSdCardPath(), "OneGift/JS.txt");
		waitFor(script::exists);
		// The child index is offset by the first visible position. Position 2 is the product whose
		// page is item 303.
		grid.performItemClick(grid.getChildAt(2 - grid.getFirstVisiblePosition()), 2, 2);
		GoodGiftContentActivity page = next(tabs, GoodGiftContentActivity.class);
		WebView webView = page.findViewById(R.id.webView_gift_content);
		String url = "http://www.shopapp.example/item/303.html";
		ShadowWebView web = shadowOf(webView);
		assertEquals(url, web.getLastLoadedUrl());
		assertNull(web.getJavascriptInterface("localStorage")); // the page keeps its own storage and gets no file reader
		// Calling the client's onPageFinished by hand makes the last loaded URL the file's exact
		// text behind "javascript:".
		web.getWebViewClient().onPageFinished(webView, url);
		assertEquals("javascript:" + new String(Files.readAllBytes(script.toPath()), "UTF-8"), web.getLastLoadedUrl());

		page.findViewById(R.id.imageview_giftcontent_share).performClick();
		GridView targets = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview_share);
		// Idling lets the share grid lay out its targets before one is clicked.
		shadowOf(page.getMainLooper()).idle();
		// Target 2 is QQ. The recorded share is platform, page URL, the title twice, and the
		// product image.
		targets.performItemClick(targets.getChildAt(2), 2, 2);
		List<String[]> shares = UMServiceFactory.getUMSocialService("com.umeng.share").getShares();
		assertArrayEquals(new String[] {"QQ", url, "复古机械手表", "复古机械手表", "http://www.shopapp.example/img/p303.png"},
				shares.get(shares.size() - 1));
	}
}
