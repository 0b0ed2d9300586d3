// Stand-in for the sign-in/share service's QQ handler, written for this project: the stand-in service
// serves every platform, so adding a handler changes nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	public void addToSocialSDK() {
	}
}
