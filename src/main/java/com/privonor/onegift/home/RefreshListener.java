/*
 * Connects both pull gestures of the grid to GoodGiftFragment. Pull-down resets to page 1; pull-up
 * advances one page only when the network is available, so an offline pull-up requests the current
 * page again. Each sets requestUrl to match the page before loadProducts, and reloads favorites
 * when logged in.
 */
package com.privonor.onegift.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final GoodGiftFragment fragment;

    RefreshListener(GoodGiftFragment fragment) {
        this.fragment = fragment;
    }

    // 下拉：重新加载第一页
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        fragment.pageNumber = 1;
        fragment.requestUrl = "http://www.shopapp.example/api/in/index.php?c=hotProduct&category=all&page=" + 1;
        fragment.loadProducts();
        if (fragment.loggedIn) {
            fragment.loadFavorites();
        }
    }

    // 上拉：加载下一页
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (fragment.isNetworkAvailable()) {
            fragment.pageNumber += 1;
        }
        fragment.requestUrl = "http://www.shopapp.example/api/in/index.php?c=hotProduct&category=all&page=" + fragment.pageNumber;
        fragment.loadProducts();
        if (fragment.loggedIn) {
            fragment.loadFavorites();
        }
    }
}
