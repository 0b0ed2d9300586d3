// Stand-in for the sign-in/share service's WeChat handler, written for this project: the stand-in service
// serves every platform, so adding a handler changes nothing.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setRefreshTokenAvailable(boolean available) {
	}

	public void addToSocialSDK() {
	}
}
