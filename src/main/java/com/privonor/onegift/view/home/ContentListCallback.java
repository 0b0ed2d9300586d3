/*
 * Receives the user's counter list for ContentActivity and replaces dataList with it. It then
 * writes the conids to the local database through dbHelper and shows the love icon as selected
 * only when the current article's conid is in that list.
 */
package com.privonor.onegift.view.home;

import com.privonor.onegift.R;
import com.privonor.onegift.component.helper.JsonParser;
import com.privonor.onegift.component.helper.ListUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * ContentActivity的获取文章信息的数据接收回调
 *
 */
class ContentListCallback extends RequestCallBack<String> {

	final ContentActivity activity;

	ContentListCallback(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		List<Map<String, Object>> ret = JsonParser.parseCounters(responseInfo.result);
		// Clearing and refilling keeps the same list object, so anything else holding dataList
		// sees the new entries.
		activity.dataList.clear();
		activity.dataList.addAll(ret);
		activity.dbHelper.replaceStrategyConids(activity.dataList);

		if (ListUtil.containsConid(activity.conid, activity.dataList)) {
			activity.loveImage.setImageResource(R.drawable.item_content_love_selected);
		} else {
			activity.loveImage.setImageResource(R.drawable.item_content_love);
		}
	}

	/**
	 * On failure dataList, the database and the icon all keep their previous state.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {

	}

}
