/*
 * Acts on messages on the main thread: what 1 opens MainTabActivity and finishes the splash, and
 * any other message is ignored.
 */
package com.privonor.onegift.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.privonor.onegift.view.MainTabActivity;

class SplashHandler extends Handler{
	final SplashActivity activity;

	SplashHandler(SplashActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		if(msg.what == 1){
			Intent intent = new Intent();
			intent.setClass(activity.context, MainTabActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}
}
