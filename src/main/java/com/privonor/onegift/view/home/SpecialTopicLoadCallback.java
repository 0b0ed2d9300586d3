/*
 * Loads the special topic's article summaries. A non-empty result replaces itemList and is passed
 * to the adapter together with the current dataList. Either way the loading and no-network views
 * are hidden and the list is shown. A failed request stops the animation and shows the no-network
 * layout instead of the list.
 */
package com.privonor.onegift.view.home;

import android.view.View;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * 专题活动获取初始文章回调
 *
 */
class SpecialTopicLoadCallback extends RequestCallBack<String> {

	final SpecialTopicActivity activity;

	SpecialTopicLoadCallback(SpecialTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		final List<Map<String, Object>> ret = JsonParser.parseArticleSummaries(responseInfo.result);
		// An empty result keeps the previous items, yet the list is still made visible below.
		if (ret.size() > 0 && ret != null) {
			activity.itemList.clear();
			activity.itemList.addAll(ret);
			activity.adapter.updateData(activity.itemList, activity.dataList);
		}
		activity.noNetworkLayout.setVisibility(View.GONE);
		activity.loadingAnimation.stop();
		activity.loadingImage.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.loadingAnimation.stop();
		activity.noNetworkLayout.setVisibility(View.VISIBLE);
		activity.loadingImage.setVisibility(View.GONE);
		// INVISIBLE, not GONE, so the list keeps its space in the layout behind the no-network
		// view.
		activity.listView.setVisibility(View.INVISIBLE);
	}

}
