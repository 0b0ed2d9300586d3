/*
 * Handles pull gestures on the home list by rebuilding the list URL and reloading the list, plus
 * the user page when logged in.
 */
package com.privonor.onegift.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.umeng.analytics.MobclickAgent;

class HomeRefreshListener implements OnRefreshListener2 {
	final HomeFragment fragment;

	HomeRefreshListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down always restarts at page 1.
		fragment.pageNumber = 1;
		MobclickAgent.onEvent(fragment.getActivity(), "UseHeaderRefresh");// 友盟统计刷新
		fragment.listUrl = "http://www.app-server.example/api/in/index.php?sid=all&ssid=all&pnum=10&p="
				+ fragment.pageNumber;
		// 获取个人页面数据
		if (fragment.loggedIn) {
			fragment.loadUserPage(fragment.userUrl);
		}
		fragment.loadList(fragment.listUrl);// 获取列表数据
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Offline, the same page number is requested again instead of advancing.
		if (fragment.isNetworkAvailable()) {
			fragment.pageNumber++;
		}

		MobclickAgent.onEvent(fragment.getActivity(), "UseFooterFresh");
		fragment.listUrl = "http://www.app-server.example/api/in/index.php?sid=all&ssid=all&pnum=10&p="
				+ fragment.pageNumber;
		// 获取个人页面数据;
		if (fragment.loggedIn) {
			fragment.loadUserPage(fragment.userUrl);
		}
		fragment.loadList(fragment.listUrl);// 获取列表数据
	}
}
