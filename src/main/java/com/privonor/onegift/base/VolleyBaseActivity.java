/*
 * Activity base that publishes the newest screen in statics and checks connectivity.
 */
package com.privonor.onegift.base;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.privonor.onegift.OneGiftApp;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Base of the screens. The statics are set in onCreate, before the subclass body runs, and point
 * at the screen created last.
 */
public class VolleyBaseActivity extends SwipeBackActivity {

	public static OneGiftApp application;
	public static Activity activity;
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (OneGiftApp) getApplication();
		// Each onCreate overwrites these, so after going back they still point at the screen
		// created last, not the one in front.
		activity = this;
		context = this;
	}

	/**
	 * @return 有可用网络连接时返回true
	 */
	public boolean getNetWorkStatus() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// False with no active network; a connection still being set up counts as available.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}
}
