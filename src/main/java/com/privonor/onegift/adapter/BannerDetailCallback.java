/*
 * Completes the type "3" banner tap: it parses the detail response into a map, copies its fields
 * into the intent handed over by BannerClickListener and starts ContentActivity. If the request
 * fails, it shows a toast instead. The context is reached through the listener's adapter.
 */
package com.privonor.onegift.adapter;

import android.content.Intent;
import android.os.Bundle;

import com.privonor.onegift.component.helper.JsonParser;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.view.home.ContentActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class BannerDetailCallback extends RequestCallBack<String> {
	final BannerClickListener parent;
	private final Intent intent;

	BannerDetailCallback(BannerClickListener parent, Intent intent) {
		this.parent = parent;
		this.intent = intent;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Map<String, Object> map = JsonParser.parseArticleDetail(responseInfo.result);
		Bundle bundle = new Bundle();
		// Concatenating with "" turns a missing key into the string "null" instead of throwing.
		bundle.putString("title", map.get("title") + "");
		bundle.putString("imgurl", map.get("imgurl") + "");
		bundle.putString("love", map.get("love") + "");
		bundle.putString("comment", map.get("comment") + "");
		bundle.putString("share", map.get("share") + "");
		bundle.putString("conid", map.get("conid") + "");
		bundle.putString("app_url", map.get("app_url") + "");
		bundle.putString("share_url", map.get("share_url") + "");
		bundle.putString("fromwhere", "homefragment");
		intent.setClass(parent.parent.context, ContentActivity.class);
		// This later put replaces "homefragment", so ContentActivity receives "adsadapter".
		bundle.putString("fromwhere", "adsadapter");
		intent.putExtras(bundle);
		parent.parent.context.startActivity(intent);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.showToast(parent.parent.context, "网络连接失败");
	}
}
