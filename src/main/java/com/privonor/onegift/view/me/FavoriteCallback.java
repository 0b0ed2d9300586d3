/*
 * Handles the reply to the remove-favourite request sent by GiftFragment. When the parsed status
 * is "200" it reloads the gift list; any other status, or a network failure, leaves the screen
 * unchanged.
 */
package com.privonor.onegift.view.me;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class FavoriteCallback extends RequestCallBack<String> {

	final GiftFragment fragment;
	
	FavoriteCallback(GiftFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Map<String, Object> map = JsonParser
				.parseStatus(responseInfo.result);

		// The status is compared through toString(), so a numeric 200 and a string "200" both
		// match.
		if (map.get("status").toString().equals("200"))
			fragment.loadGifts();
	}

	@Override
	public void onFailure(HttpException error, String msg) {

	}

}
