/*
 * Handles the server reply to a favorite-removal request sent by FavoriteStrategyFragment. A
 * parsed status of "200" makes the fragment reload its list, and a network failure shows a short
 * toast.
 */
package com.privonor.onegift.view.me;

import android.widget.Toast;

import com.privonor.onegift.R;
import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class FavoriteDeleteCallback extends RequestCallBack<String> {
	final FavoriteStrategyFragment fragment;

	FavoriteDeleteCallback(FavoriteStrategyFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> response) {
				
		Map<String, Object> favoriteStrategy = JsonParser.parseStatusLove(response.result);
		// Throws if the parsed map has no status entry. Any status other than "200" leaves the
		// list unchanged, although the local row was already deleted before sending.
		String status = favoriteStrategy.get("status").toString();
		if (status.equals("200")) {
			fragment.loadStrategies();
		}
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(fragment.getActivity(), R.string.netconnect_failed, Toast.LENGTH_SHORT).show();
	}

}
