/*
 * Applies one product page response to GoodGiftFragment. Parsed items replace or extend
 * productList, and the adapter is refreshed with products and favorites. The grid is then shown in
 * place of the loading and no-network views. Any exception is routed to onFailure, so a bad body
 * ends in the no-network state.
 */
package com.privonor.onegift.home;

import android.view.View;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

// 加载商品列表，更新UI
class ProductPageCallback extends RequestCallBack<String> {
    final GoodGiftFragment fragment;

    ProductPageCallback(GoodGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        List<Map<String, Object>> list = JsonParser.parseProductList(responseInfo.result);
        try {
            if (list.size() >= 0 && list != null) {
                // pageNumber is read when the response arrives, so a page change made while the
                // request was pending decides replace versus append.
                if (fragment.pageNumber == 1) { //当前页为第一页，则清空productList
                    fragment.productList.clear();
                }
                fragment.productList.addAll(list);
                fragment.adapter.updateData(fragment.productList, fragment.favoriteList);
            }
            // Stops the pull indicator whether or not a pull started this request.
            fragment.refreshList.onRefreshComplete();
            fragment.loadingAnimation.stop(); //停止loadingAnimation动画
            fragment.refreshList.setVisibility(View.VISIBLE); //显示获得的数据
            fragment.loadingImage.setVisibility(View.GONE);
            fragment.noNetworkView.setVisibility(View.GONE);
        } catch (Exception e) {
            onFailure(null, e.toString());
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
