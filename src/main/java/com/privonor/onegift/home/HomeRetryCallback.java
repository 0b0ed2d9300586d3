/*
 * Handles a retry request after a connection loss. The response body is never read; a success only
 * decides what to restore.
 */
package com.privonor.onegift.home;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class HomeRetryCallback extends RequestCallBack<String> {
	final HomeFragment fragment;

	HomeRetryCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(
			ResponseInfo<String> arg0) {

		// If pageNumber is not 1, the views are only shown again and nothing is reloaded.
		if (fragment.pageNumber != 1) {
			fragment.loadingAnimation.stop();
			fragment.noNetworkView.setVisibility(View.GONE);
			fragment.loadingView.setVisibility(View.GONE);
			fragment.pullToRefreshList.setVisibility(View.VISIBLE);
			fragment.contentListView.setVisibility(View.VISIBLE);
			fragment.headerView.setVisibility(View.VISIBLE);
		} else {
			// 如果当前是首页，从离线切换到在线后要加载首页的数据
			fragment.pageNumber = 1;
			fragment.listUrl = "http://www.app-server.example/api/in/index.php?sid=all&ssid=all&pnum=10&p="
					+ fragment.pageNumber;
			// Reloads the feed from page 1 and, when logged in, the user page as well.
			fragment.loadList(fragment.listUrl);// 获取列表数据
			// 获取个人页面数据
			if (fragment.loggedIn) {
				fragment.loadUserPage(fragment.userUrl);
			}
		}
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// Same view state as HomeListCallback.onFailure, except that the collection tip is left as
		// it is.
		fragment.pullToRefreshList.onRefreshComplete();
		fragment.loadingAnimation.stop();
		fragment.noNetworkView.setVisibility(View.VISIBLE);
		fragment.loadingView.setVisibility(View.GONE);
		fragment.pullToRefreshList.setVisibility(View.INVISIBLE);
		fragment.headerView.setVisibility(View.INVISIBLE);
	}
}
