/*
 * Handles a tap on one banner page: it records an analytics event with the banner index, then
 * opens a screen chosen by the item's focus_type. BannerPagerAdapter creates one listener per
 * page, and this class reads that adapter's context and items list. Types "1" and "2" start an
 * activity straight away with the item's fields as extras. Type "3" first fetches detail data and
 * leaves starting the activity to BannerDetailCallback.
 */
package com.privonor.onegift.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privonor.onegift.view.home.AdsActivity;
import com.privonor.onegift.view.home.SpecialTopicActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class BannerClickListener implements View.OnClickListener {
	private final int position;
	final BannerPagerAdapter parent;

	BannerClickListener(BannerPagerAdapter parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> mapAction = new HashMap<String, String>();
		// Page positions run one ahead of item indexes, so page 3 reports "2" and reads items[2];
		// position must be at least 1.
		mapAction.put("banner_position", position - 1 + "");
		MobclickAgent.onEvent(parent.context, "Click_Wheel", mapAction);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("id", parent.items.get(position - 1).get("id").toString());
		bundle.putString("title", parent.items.get(position - 1).get("title").toString());
		bundle.putString("focus_type", parent.items.get(position - 1).get("focus_type").toString());
		bundle.putString("pro_ids", parent.items.get(position - 1).get("pro_ids").toString());
		bundle.putString("url", parent.items.get(position - 1).get("url").toString());
		bundle.putString("pic", parent.items.get(position - 1).get("pic").toString());
		bundle.putString("update_time", parent.items.get(position - 1).get("update_time").toString());
		bundle.putString("order_num", parent.items.get(position - 1).get("order_num").toString());

		// Any focus_type other than the three matched strings only records the analytics event.
		if (parent.items.get(position - 1).get("focus_type").toString().equals("1")) {
			intent.setClass(parent.context, AdsActivity.class);
			intent.putExtras(bundle);
			parent.context.startActivity(intent);
		} else if (parent.items.get(position - 1).get("focus_type").toString().equals("2")) {
			intent.setClass(parent.context, SpecialTopicActivity.class);
			intent.putExtras(bundle);
			parent.context.startActivity(intent);
		} else if (parent.items.get(position - 1).get("focus_type").toString().equals("3")) {
			String url = "http://www.app-server.example/api/in/index.php?c=strategy&a=detail&ids="
					+ parent.items.get(position - 1).get("pro_ids").toString();
			// Type "3" sends a GET with pro_ids appended to the detail URL, a 10000 ms timeout and
			// a cache expiry of 0, so each tap fetches again. The bundle built above is not
			// attached on this path.
			HttpUtils httpUtils = new HttpUtils(10000);
			httpUtils.configCurrentHttpCacheExpiry(0L);
			httpUtils.send(HttpRequest.HttpMethod.GET, url, new BannerDetailCallback(this, intent));
		}
	}
}
