/*
 * Handles the retry sent from the no-network view; the response body is never read. On page 1,
 * success calls loadProducts, and loadFavorites when logged in, so ProductPageCallback fills the
 * list. On later pages it only swaps the loading and no-network views for the existing grid.
 * Failure restores the no-network state as ProductPageCallback does.
 */
package com.privonor.onegift.home;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

// 加载商品重试，更新UI
class ProductRetryCallback extends RequestCallBack<String> {
    final GoodGiftFragment fragment;

    ProductRetryCallback(GoodGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        if (fragment.pageNumber != 1) {
            fragment.loadingAnimation.stop(); //停止loadingAnimation动画
            fragment.refreshList.setVisibility(View.VISIBLE); //显示获得的数据
            fragment.loadingImage.setVisibility(View.GONE);
            fragment.noNetworkView.setVisibility(View.GONE);
        } else {
            fragment.loadProducts();
            if (fragment.loggedIn) {
                fragment.loadFavorites();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        fragment.noNetworkView.setVisibility(View.VISIBLE);
        fragment.refreshList.onRefreshComplete();
        fragment.loadingAnimation.stop();
        fragment.loadingImage.setVisibility(View.GONE);
        fragment.refreshList.setVisibility(View.INVISIBLE);
    }
}
