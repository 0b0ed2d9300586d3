/*
 * Handles the tap on the last welcome page: it clears the app's first-launch flag, opens
 * MainTabActivity and finishes the welcome screen.
 */
package com.privonor.onegift.splash;

import android.content.Intent;
import android.view.View;

import com.privonor.onegift.view.MainTabActivity;

class GetStartedListener implements View.OnClickListener {
	final WelcomeActivity activity;

	GetStartedListener(WelcomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//设置非首次进入
		activity.app.setFirstTime(false);
		//跳转界面
		Intent intent = new Intent();
		intent.setClass(activity.context, MainTabActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
