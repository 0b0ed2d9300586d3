package com.privonor.onegift;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privonor.onegift.splash.SplashActivity;
import com.privonor.onegift.splash.WelcomeActivity;
import com.privonor.onegift.view.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTestCase {

	@Test
	public void laterRunGoesThroughSplashToTabsAfterOneSecond() {
		app().setFirstTime(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.isFinishing());
		SplashActivity splash = next(main, SplashActivity.class);
		waitFor(() -> splash.isFinishing());
		next(splash, MainTabActivity.class);
		assertFalse(app().isFirstTime());
	}
}
