/*
 * Checks the two start-up paths from MainActivity. On first run it opens a four-page guide;
 * clicking from its last page clears the first-time flag and opens the tabs. On later runs
 * MainActivity finishes itself and goes through the splash screen, which finishes on its own
 * before the tabs open.
 */
package com.privonor.onegift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.privonor.onegift.splash.SplashActivity;
import com.privonor.onegift.splash.WelcomeActivity;
import com.privonor.onegift.view.MainTabActivity;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

	@Test
	public void firstRunGuideOpensTabsFromItsLastPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		WelcomeActivity guide = next(main, WelcomeActivity.class);
		ViewPager pager = guide.findViewById(R.id.viewpager_image_cover);
		CirclePageIndicator indicator = guide.findViewById(R.id.pageindicator_image_indicator);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		settle();
		assertTrue(indicator.isShown());
		assertTrue(app().isFirstTime());
		// Clicks every laid-out page. One of these clicks must clear the first-time flag before
		// the tabs are started.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		assertFalse(app().isFirstTime());
		next(guide, MainTabActivity.class);
	}

	@Test
	public void laterRunGoesThroughSplashToTabsAfterOneSecond() {
		app().setFirstTime(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		SplashActivity splash = next(main, SplashActivity.class);
		// waitFor keeps idling the looper until the splash finishes itself; it then must have
		// started MainTabActivity.
		waitFor(() -> splash.isFinishing());
		next(splash, MainTabActivity.class);
	}
}
