/*
 * Replaces SpecialTopicActivity's dataList with the parsed counter list and hands it to the
 * adapter's updateFavorites. A failed request leaves the old list and the adapter as they were.
 */
package com.privonor.onegift.view.home;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * 专题活动获取全部文章回调
 *
 */
class SpecialTopicListCallback extends RequestCallBack<String> {

	final SpecialTopicActivity activity;

	SpecialTopicListCallback(SpecialTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		List<Map<String, Object>> ret = JsonParser.parseCounters(responseInfo.result);
		// Cleared and refilled in place, so the adapter's reference to dataList stays valid.
		activity.dataList.clear();
		activity.dataList.addAll(ret);

		activity.adapter.updateFavorites(activity.dataList);
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

}
