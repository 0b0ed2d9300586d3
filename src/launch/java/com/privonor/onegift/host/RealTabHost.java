package com.privonor.onegift.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties): lets TabHost and its TabSpec run their own code. Robolectric's default
 * TabHost shadow keeps the tabs in a list of its own and never puts their indicators into the
 * TabWidget, where MainTabActivity looks them up.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** The same for the tab specs, whose indicators TabHost itself puts into the TabWidget. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
