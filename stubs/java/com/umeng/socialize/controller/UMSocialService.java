// Stand-in for the sign-in/share service, written for this project. Nothing leaves the machine: doOauthVerify
// authorizes at once with a made-up token (and openid for WEIXIN), remembered per platform (device-wide, as a
// real authorization is) until deleteOauth; postShare records the share in memory (getShares()).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {

	private static final Map<SHARE_MEDIA, Bundle> authorizations = new EnumMap<SHARE_MEDIA, Bundle>(SHARE_MEDIA.class);
	private static int counter;
	private final List<String[]> shares = new ArrayList<String[]>();

	UMSocialService() {
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Bundle bundle;
		synchronized (authorizations) {
			bundle = authorizations.get(platform);
			if (bundle == null) {
				String name = platform.name().toLowerCase();
				int n = ++counter;
				bundle = new Bundle();
				bundle.putString("access_token", name + "-token-" + n);
				if (platform == SHARE_MEDIA.WEIXIN) {
					bundle.putString("openid", name + "-openid-" + n);
				}
				authorizations.put(platform, bundle);
			}
		}
		listener.onComplete(new Bundle(bundle), platform);
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform) {
		synchronized (authorizations) {
			authorizations.remove(platform);
		}
	}

	public void postShare(Context context, SHARE_MEDIA platform, String url, String title, String text, String imageUrl) {
		shares.add(new String[] { platform.name(), url, title, text, imageUrl });
	}

	/** Each share: {platform name, url, title, text, imageUrl}. */
	public List<String[]> getShares() {
		return shares;
	}
}
