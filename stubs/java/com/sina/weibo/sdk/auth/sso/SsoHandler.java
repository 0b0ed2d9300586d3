// Stand-in for the Weibo sign-in service's SsoHandler, written for this project. Nothing leaves the machine:
// authorize hands the listener at once a Bundle with a made-up access_token and uid.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privonor.onegift.view.WeiboAuthListener;
import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {

	private static int counter;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		int n;
		synchronized (SsoHandler.class) {
			n = ++counter;
		}
		Bundle bundle = new Bundle();
		bundle.putString("access_token", "weibo-token-" + n);
		bundle.putString("uid", "weibo-uid-" + n);
		listener.onComplete(bundle);
	}

	/** Authorization has already completed in authorize(): no result to handle. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
