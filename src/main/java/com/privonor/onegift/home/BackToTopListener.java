/*
 * Scrolls the home content list back to its first row when the title is tapped, and logs a
 * Click_BackTop analytics event.
 */
package com.privonor.onegift.home;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;

class BackToTopListener implements OnClickListener {
	final HomeFragment fragment;

	BackToTopListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.contentListView.setSelection(0);
		MobclickAgent.onEvent(fragment.getActivity(), "Click_BackTop");
	}
}
