/*
 * Handles the response to a retry request: the body is ignored, and success starts a fresh list
 * request at listUrl and, when logged in, a user-data request at myUrl. Failure shows the same
 * no-network state as SpecialTopicLoadCallback.
 */
package com.privonor.onegift.view.home;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 专题活动重载请求回调
 *
 */
class SpecialTopicReloadCallback extends RequestCallBack<String> {
	final SpecialTopicActivity activity;

	SpecialTopicReloadCallback(SpecialTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// The list request goes out even when the user is not logged in; only the user-data
		// request depends on isLogin.
		activity.requestList(activity.listUrl);
		if (activity.isLogin) {
			activity.requestMyData(activity.myUrl);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.loadingAnimation.stop();
		activity.noNetworkLayout.setVisibility(View.VISIBLE);
		activity.loadingImage.setVisibility(View.GONE);
		activity.listView.setVisibility(View.INVISIBLE);
	}

}
