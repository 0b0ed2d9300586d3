/*
 * Request callback for the special-topic screen that ignores a successful response and, on
 * failure, shows a short network-failure toast. The toast uses the static
 * SpecialTopicActivity.activity rather than the stored activity field.
 */
package com.privonor.onegift.view.home;

import android.widget.Toast;

import com.privonor.onegift.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 专题活动请求失败回调
 *
 */
class SpecialTopicErrorCallback extends RequestCallBack<String> {

	final SpecialTopicActivity activity;

	SpecialTopicErrorCallback(SpecialTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(SpecialTopicActivity.activity, R.string.netconnect_failed,
				Toast.LENGTH_SHORT).show();
	}

}
