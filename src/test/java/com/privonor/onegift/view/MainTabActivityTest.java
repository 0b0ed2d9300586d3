/*
 * Checks MainTabActivity's tab host. Switching tabs hides and shows fragments rather than
 * rebuilding them, and the selected tab's title takes the selected colour. The tests also cover
 * the ad-block script saved under the SD card path, the two-step Back-to-exit window kept in the
 * static exitPending, and an activity result started from the Me tab's list reaching that list.
 * tapTab settles after each click so that fragment changes are done before anything is asserted.
 * assertSelected checks every tab, so a second tab still coloured as selected also fails.
 */
package com.privonor.onegift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privonor.onegift.AppTestCase;
import com.privonor.onegift.R;
import com.privonor.onegift.component.SdCardHelper;
import com.privonor.onegift.home.HomeFragment;
import com.privonor.onegift.home.MeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class MainTabActivityTest extends AppTestCase {

	private static void tapTab(MainTabActivity tabs, int index) {
		tabs.tabHost.getTabWidget().getChildTabViewAt(index).performClick();
		settle();
	}

	private static void assertSelected(MainTabActivity tabs, int selected) {
		TabWidget widget = tabs.tabHost.getTabWidget();
		for (int i = 0; i < widget.getTabCount(); i++) {
			TextView title = widget.getChildTabViewAt(i).findViewById(R.id.itemname);
			int colour = i == selected ? R.color.textview_title_selected : R.color.textview_title_default;
			// The tab index in the message tells which tab has the wrong colour.
			assertEquals("tab " + i, tabs.getResources().getColor(colour), title.getCurrentTextColor());
		}
	}

	@Test
	public void tabsSwitchByHideShowAndFetchTheAdBlockScript() throws Exception {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle();
		// The fragment list follows creation order: Home is at 0 after startup, and Me is at 1
		// once tab 3 has been opened.
		Fragment home = tabs.getSupportFragmentManager().getFragments().get(0);
		assertTrue(home instanceof HomeFragment && home.isVisible());
		assertSelected(tabs, 0);
		View homeView = home.getView();

		tapTab(tabs, 3);
		Fragment me = tabs.getSupportFragmentManager().getFragments().get(1);
		assertTrue(me instanceof MeFragment && me.isVisible());
		assertTrue(home.isHidden());
		assertSelected(tabs, 3);

		logInAlice(); // shown again (onHiddenChanged), Home picks up the login: alice's liked article 1 gets its heart
		tapTab(tabs, 0);
		assertTrue(me.isHidden() && home.isVisible());
		// The same view instance shows that Home was shown again, not inflated again.
		assertSame(homeView, home.getView());
		assertSelected(tabs, 0);
		ListView list = ((PullToRefreshListView) tabs.findViewById(R.id.pulltorefreshlistview_home_list)).getRefreshableView();
		// The heart's drawable id is kept as the love image's tag. The row is built through the
		// wrapped adapter because the pull-to-refresh list adds header views in front of the data.
		waitFor(() -> Integer.valueOf(R.drawable.item_love_selected_32x28).equals(((HeaderViewListAdapter) list.getAdapter())
				.getWrappedAdapter().getView(0, null, list).findViewById(R.id.imageView_home_love).getTag()));

		File script = new File(SdCardHelper.getSdCardPath(), "OneGift/JS.txt");
		waitFor(script::exists);
		// The saved JS.txt must hold exactly the server's ad-block script, read as UTF-8.
		assertEquals(get("http://www.shopapp.example/api/in/index.php?c=js&a=adblock"),
				new String(Files.readAllBytes(script.toPath()), "UTF-8"));
	}

	@Test
	public void backOnceToastsAndTheExitWindowClosesAfterTwoSeconds() throws Exception {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// exitPending is static and outlives each activity, so it is cleared before the test and
		// in finally. Otherwise a later test could start with an exit already pending.
		MainTabActivity.exitPending = false;
		try {
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(tabs.getString(R.string.click_again_exit), ShadowToast.getTextOfLatestToast());
			assertFalse(tabs.isFinishing());
			// Half-way through, 1.5 s after the first Back, the window is still open; it then
			// closes by itself.
			Thread.sleep(1500);
			assertTrue(MainTabActivity.exitPending); // a second Back now would exit
			waitFor(() -> !MainTabActivity.exitPending);
			ShadowToast.reset();
			tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Once the window has closed, a Back press toasts again instead of exiting.
			assertEquals(tabs.getString(R.string.click_again_exit), ShadowToast.getTextOfLatestToast());
		} finally {
			MainTabActivity.exitPending = false;
		}
	}

	@Test
	public void resultReachesTheTabThatAskedAndItsChildren() throws Exception {
		logInAlice();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		settle();
		tapTab(tabs, 3);
		ListView liked = tabs.findViewById(R.id.pulltorefreshlistview_strategy_list);
		waitFor(() -> liked.getCount() == 2);
		shadowOf(liked).performItemClick(0); // Me's liked list opens article 4 through MeFragment
		ShadowActivity.IntentForResult opened = shadowOf(tabs).getNextStartedActivityForResult();
		get("http://www.app-server.example/api/in/index.php?c=fav&a=doFavStrategy&uid=1&token=token-alice&pclogin=pc-alice&id=4");
		// The result is given to the tabs activity for the intent that MeFragment started. The
		// list reloads only if the activity passes it on to that fragment and its list.
		shadowOf(tabs).receiveResult(opened.intent, 2001, new Intent().putExtra("conid", "4").putExtra("love", "19"));
		waitFor(() -> liked.getCount() == 1); // the list reloads
	}
}
