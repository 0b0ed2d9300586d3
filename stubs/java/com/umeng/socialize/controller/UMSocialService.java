// Stand-in for the sign-in/share service, written for this project. Nothing leaves the machine: doOauthVerify
// authorizes at once as the one account of each platform signed in on this device, so every authorization hands out
// the same made-up token (and openid for WEIXIN); deleteOauth forgets the app's authorization, not the account, and
// keeps nothing here. postShare records the share in memory (getShares()).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	private final List<String[]> shares = new ArrayList<String[]>();

	UMSocialService() {
	}

	/**
	 * Both callbacks run before this returns, and onError and onCancel never run; the real service
	 * goes through the platform's app and reports later.
	 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		String name = platform.name().toLowerCase();
		Bundle bundle = new Bundle();
		bundle.putString("access_token", name + "-token");
		if (platform == SHARE_MEDIA.WEIXIN) {
			bundle.putString("openid", name + "-openid");
		}
		listener.onComplete(bundle, platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, String url, String title, String text, String imageUrl) {
		shares.add(new String[] { platform.name(), url, title, text, imageUrl });
	}

	/** Each share: {platform name, url, title, text, imageUrl}. */
	public List<String[]> getShares() {
		return shares;
	}
}
