/*
 * Applies the favorites-list reply to FavoriteStrategyFragment by writing straight into its
 * package-visible views and shared list. On success the parsed entries replace the list contents,
 * and the loading animation gives way to the list. An empty result shows the empty image instead.
 * Network failures, and exceptions while applying a reply, show the no-network layout and hide the
 * list.
 */
package com.privonor.onegift.view.me;

import android.view.View;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class StrategyLoadCallback extends RequestCallBack<String> {
	final FavoriteStrategyFragment fragment;

	StrategyLoadCallback(FavoriteStrategyFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSuccess(ResponseInfo<String> response) {
		fragment.noNetworkLayout.setVisibility(View.GONE);
		List<Map<String, Object>> entities = JsonParser
				.parseArticleListWithUpdate(response.result);
		try {
			if (entities != null && entities.size() > 0) {
				fragment.noGradeImage.setVisibility(View.GONE);
			} else {
				fragment.noGradeImage.setVisibility(View.VISIBLE);
			}
			fragment.favorites.clear();
			// A null parse result takes the empty branch above but makes addAll throw after clear,
			// leaving the list emptied and routing to onFailure.
			fragment.favorites.addAll(entities);
			fragment.adapter.setData(fragment.favorites);
			fragment.loadingAnim.stop();
			fragment.strategyList.setVisibility(View.VISIBLE);
			fragment.loadingImage.setVisibility(View.GONE);
		} catch (Exception e) {
			// The error argument is null on this path, so onFailure must not use it.
			onFailure(null, e.toString());
		}
	}
	@Override
	public void onFailure(HttpException error, String msg) {
		fragment.noNetworkLayout.setVisibility(View.VISIBLE);
		fragment.strategyList.setVisibility(View.INVISIBLE);
		fragment.loadingAnim.stop();
		fragment.loadingImage.setVisibility(View.GONE);
	}
}
