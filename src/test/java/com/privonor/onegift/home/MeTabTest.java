/*
 * Drives the main tabs through the Me tab with a logged-in user, checking its liked-article list
 * and liked-product grid against the test server. The first test opens an item from each list,
 * unlikes one of each and confirms the server dropped it, then opens settings. It then logs out
 * through the header dialog and checks that login state and both local collect tables are cleared.
 * The second test sends HTTP through a local server that answers every path with a Wi-Fi sign-in
 * page, so both lists show their retry views; restoring the proxy port and tapping retry brings
 * the real list back. The tabs field must be set before started is called.
 */
package com.privonor.onegift.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.privonor.onegift.*;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.view.*;
import com.privonor.onegift.view.goodgift.GoodGiftContentActivity;
import com.privonor.onegift.view.home.ContentActivity;
import com.privonor.onegift.view.me.SettingActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class MeTabTest extends AppTestCase {

	private MainTabActivity tabs;

	/**
	 * Takes the next intent the tabs activity started and asserts that it targets the given class.
	 * Each call uses up that intent, so successive calls check launches in the order they
	 * happened.
	 */
	private Intent started(Class<?> type) {
		Intent intent = shadowOf(tabs).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void listsLikedArticlesAndProductsOpensAndRemovesThemAndLogsOut() throws Exception {
		logInAlice();
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost host = tabs.findViewById(android.R.id.tabhost);
		host.getTabWidget().getChildAt(1).performClick();
		// Index 3 of the tab widget is the Me tab, as MainTabActivityTest also shows.
		host.getTabWidget().getChildAt(3).performClick();
		settle();
		TextView name = tabs.findViewById(R.id.textView_me_name);
		assertEquals("alice", name.getText().toString());

		ListView articles = tabs.findViewById(R.id.pulltorefreshlistview_strategy_list);
		// The article list holds the user's two liked articles, and the first row is article 4.
		waitFor(() -> articles.getCount() == 2);
		articles.performItemClick(articles.getChildAt(0), 0, 0);
		assertEquals("4", started(ContentActivity.class).getStringExtra("conid"));
		// The heart on the first row unlikes it. The list drops to one row, and the server's liked
		// list no longer contains conid "4".
		articles.getChildAt(0).findViewById(R.id.layout_strategy_fragment_love).performClick();
		waitFor(() -> articles.getCount() == 1);
		assertFalse(get("http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid=1&pclogin=pc-alice").contains("\"4\""));

		// This header text switches the Me tab from liked articles to the liked-product grid.
		tabs.findViewById(R.id.textView_me_gift).performClick();
		GridView products = tabs.findViewById(R.id.gridview_gift_list);
		waitFor(() -> products.getCount() == 2);
		products.performItemClick(products.getChildAt(0), 0, 0);
		assertEquals("http://www.shopapp.example/item/306.html", started(GoodGiftContentActivity.class).getStringExtra("tkUrl"));
		products.getChildAt(0).findViewById(R.id.layout_gift_love).performClick();
		waitFor(() -> products.getCount() == 1);
		// After the first product is unliked, only conid 301 is left in the server's liked-gifts
		// reply.
		assertEquals("{\"msg\":\"1\",\"info\":[{\"conid\":\"301\"}]}", get(GoodGiftTabTest.MY_GIFTS));

		tabs.findViewById(R.id.imageView_me_setting).performClick();
		started(SettingActivity.class);

		HistoryDbHelper db = app().getHelper();
		String gifts = "select * from collect_goodgift_conid", articleRows = "select * from collect_strargey_conid";
		// Each local collect table must hold exactly one row, which is two liked items minus the
		// one unliked. Waiting for both means the logout check starts from tables that are not
		// empty.
		waitFor(() -> db.countRows(gifts, null) == 1 && db.countRows(articleRows, null) == 1);
		tabs.findViewById(R.id.layout_me_head).performClick();
		// While logged in, the header opens a confirm dialog, and its positive button logs out.
		// Idling the main looper runs the work posted by that click before the state is checked.
		ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
		shadowOf(tabs.getMainLooper()).idle();
		assertFalse(app().isLogin());
		// After logout the uid is the string "null", not a Java null, while the access token is a
		// real null.
		assertEquals("null", app().getUid());
		assertNull(app().getAccessToken());
		assertEquals(0, db.countRows(gifts, null) + db.countRows(articleRows, null));
		assertEquals(tabs.getString(R.string.textview_me_unlogin), name.getText().toString());
		// Once logged out, the same header tap opens LoginActivity instead of the dialog.
		tabs.findViewById(R.id.layout_me_head).performClick();
		started(LoginActivity.class);
	}

	@Test
	public void aWifiLoginPageInsteadOfTheServerShowsTheRetryViews() throws Exception {
		// Port 0 gives the loopback server a free port. Every path returns a 200 HTML page, as a
		// Wi-Fi sign-in portal would.
		HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		portal.createContext("/", exchange -> {
			byte[] page = "<html><body>Log in to this Wi-Fi</body></html>".getBytes();
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		portal.start();
		logInAlice();
		tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// Home loads from the real server first, so only the Me tab's requests meet the portal.
		waitFor(() -> tabs.findViewById(R.id.pulltorefreshlistview_home_list).getVisibility() == View.VISIBLE);
		settle();
		String port = System.getProperty("http.proxyPort");
		// The old port is kept in port so that it can be put back before the retry.
		System.setProperty("http.proxyPort", String.valueOf(portal.getAddress().getPort()));
		((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
		settle();
		View articlesRetry = tabs.findViewById(R.id.strategy_no_network), productsRetry = tabs.findViewById(R.id.gift_no_network);
		waitFor(() -> articlesRetry.getVisibility() == View.VISIBLE && productsRetry.getVisibility() == View.VISIBLE);
		// The strategy "no grade" image shows together with the article retry view.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.imageView_strategy_no_grade).getVisibility());
		portal.stop(0);
		// The portal is stopped and the port restored before retry, so the retry click reaches the
		// real server and gets the two liked articles.
		System.setProperty("http.proxyPort", port);
		articlesRetry.performClick();
		ListView articles = tabs.findViewById(R.id.pulltorefreshlistview_strategy_list);
		waitFor(() -> articles.getCount() == 2);
	}
}
