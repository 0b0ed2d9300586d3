// Stand-in for the Weibo sign-in service's AuthInfo, written for this project (the stand-in needs no app key).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	/**
	 * All four arguments are ignored; the Weibo SDK's AuthInfo keeps them for authorizing.
	 */
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
