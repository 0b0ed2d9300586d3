// Stand-in for the Weibo sign-in service's SsoHandler, written for this project. Nothing leaves the machine:
// authorize hands the listener at once a Bundle with the made-up access_token and uid of the one Weibo account
// signed in on this device, the same on every authorization.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privonor.onegift.view.WeiboAuthListener;
import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/**
	 * Calls onComplete before returning, whereas the Weibo SDK opens the Weibo app or a web page
	 * and answers later.
	 */
	public void authorize(WeiboAuthListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString("access_token", "weibo-token");
		bundle.putString("uid", "weibo-uid");
		listener.onComplete(bundle);
	}

	/** Authorization has already completed in authorize(): no result to handle. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
