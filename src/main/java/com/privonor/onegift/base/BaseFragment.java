/*
 * Fragment base that fills two public fields in onCreate and checks connectivity through the host
 * activity.
 */
package com.privonor.onegift.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.privonor.onegift.OneGiftApp;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * Base of the tab and favourites fragments. sessionStore and shareService are set in onCreate,
 * before the subclass body runs.
 */
public class BaseFragment extends Fragment {

	public OneGiftApp sessionStore;
	public UMSocialService shareService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cast throws if the application object is not a OneGiftApp.
		sessionStore = (OneGiftApp) getActivity().getApplication();
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/**
	 * @return 有可用网络连接时返回true
	 */
	public boolean isNetworkAvailable() {
		// getActivity must be non-null here, so call this only while the fragment is attached.
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// False with no active network; a connection still being set up counts as available.
		return info != null && info.isConnectedOrConnecting();
	}
}
