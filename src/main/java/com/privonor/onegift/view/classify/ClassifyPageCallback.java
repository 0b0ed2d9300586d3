/*
 * Handles the response for one page of classified articles: the first page replaces the shown data
 * and later pages are appended. The loading and no-network views are then reset so the list is
 * visible. On failure the list is hidden behind the no-network layout instead. The page number is
 * read from the activity, so it must already be set when the response arrives.
 */
package com.privonor.onegift.view.classify;

import android.view.View;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * 分类网络连接回调实现，实现xutils的回调的接口，有成功连接回调和连接失败回调，包含xutils的泛型
 *
 */
class ClassifyPageCallback extends RequestCallBack<String> {
    final ClassifyItemActivity activity;

    ClassifyPageCallback(ClassifyItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        List<Map<String, Object>> list = JsonParser.parseArticleList(responseInfo.result);
        // An empty result leaves dataList and the adapter untouched, but the views below are still
        // switched back to the list.
        if (list.size() > 0 && list != null) {
            // 如果是第一页，则清除原先的数据
            if (activity.page == 1) {
                activity.dataList.clear();
            }
            // 在已有的数据上添加新数据
            activity.dataList.addAll(list);
            // The adapter gets both the article list and extraList each time; e.g. after page 1
            // with 10 items and page 2 with 10 more, dataList holds 20.
            activity.adapter.updateData(activity.dataList, activity.extraList);
        }
        activity.noNetworkLayout.setVisibility(View.GONE);
        // Ends the pull-to-refresh header or footer state whether or not new items arrived.
        activity.refreshListView.onRefreshComplete();
        activity.loadingAnim.stop();
        activity.loadingImage.setVisibility(View.GONE);
        activity.refreshListView.setVisibility(View.VISIBLE);
    }

    // 连接失败
    @Override
    public void onFailure(HttpException error, String s) {
        // 刷新列表停止，显示无网络图，隐藏正在加载的图片，隐藏列表
        activity.refreshListView.onRefreshComplete();
        activity.loadingAnim.stop();
        activity.noNetworkLayout.setVisibility(View.VISIBLE);
        activity.loadingImage.setVisibility(View.GONE);
        activity.refreshListView.setVisibility(View.INVISIBLE);
    }
}
