/*
 * Applies the gift-list reply to GiftFragment. It parses the response, shows or hides the empty
 * image, replaces the contents of the shared gifts list, refreshes the adapter and swaps the
 * loading image for the grid. Any exception during that work falls back to onFailure, which stops
 * the animation and shows the no-network layout.
 */
package com.privonor.onegift.view.me;

import android.view.View;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class GiftLoadCallback extends RequestCallBack<String>{

	final GiftFragment fragment;
	
	GiftLoadCallback(GiftFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {

		// Hidden first, so that a successful reply after a failed one removes the retry layout.
		fragment.noNetworkLayout.setVisibility(View.GONE);
		
		List<Map<String, Object>> list = JsonParser
				.parseLovedProductList(responseInfo.result);

		try {
			if (list.size() > 0 && list != null) {
				fragment.noGradeImage.setVisibility(View.GONE);
			} else {
				fragment.noGradeImage.setVisibility(View.VISIBLE);
			}

			// clear followed by addAll keeps the same list object that the adapter and item clicks
			// hold.
			fragment.gifts.clear();
			fragment.gifts.addAll(list);
			fragment.adapter.updateData(fragment.gifts);

			fragment.loadingAnimation.stop();
			fragment.loadingImage.setVisibility(View.GONE);
			fragment.gridView.setVisibility(View.VISIBLE);

		} catch (Exception e) {
			// The error argument is null here; onFailure reads neither of its arguments.
			onFailure(null, e.toString());
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.loadingAnimation.stop();
		fragment.gridView.setVisibility(View.INVISIBLE);
		fragment.noNetworkLayout.setVisibility(View.VISIBLE);
		fragment.loadingImage.setVisibility(View.GONE);
	}
	
}
