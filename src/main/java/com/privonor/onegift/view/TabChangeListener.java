/*
 * Re-colours the tab strip after each tab change. It reads the current index from the activity's
 * TabHost, then gives every tab the selected or default title colour and the matching icon from
 * the activity's two icon arrays.
 */
package com.privonor.onegift.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.privonor.onegift.R;

/**
 * Colours the newly selected tab as selected and every other tab as unselected.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {

	final MainTabActivity activity;

	TabChangeListener(MainTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		int current = activity.tabHost.getCurrentTab();
		TabWidget tabWidget = activity.tabHost.getTabWidget();
		// Both icon arrays are indexed by tab position, so each needs at least as many entries as
		// the widget has tabs.
		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			View tabView = tabWidget.getChildTabViewAt(i);
			TextView tabTitle = (TextView) tabView.findViewById(R.id.itemname);
			ImageView tabIcon = (ImageView) tabView.findViewById(R.id.itemview);
			if (i == current) {
				tabTitle.setTextColor(activity.resources.getColor(R.color.textview_title_selected));
				tabIcon.setImageResource(activity.selectedIcons[i]);
			} else {
				tabTitle.setTextColor(activity.resources.getColor(R.color.textview_title_default));
				tabIcon.setImageResource(activity.unselectedIcons[i]);
			}
		}
	}
}
