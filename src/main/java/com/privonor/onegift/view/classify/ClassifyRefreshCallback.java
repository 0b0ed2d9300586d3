/*
 * Handles the reply to a refresh request for ClassifyItemActivity. Past the first page it only
 * brings the list back into view. On page 1 it starts a fresh load of page 1 and, for a logged-in
 * user, of the user's data, and leaves the rest of the work to those requests. Failure swaps the
 * list for the no-network layout.
 */
package com.privonor.onegift.view.classify;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 刷新网络连接回调实现，实现xutils的回调的接口，有成功连接回调和连接失败回调，包含xutils的泛型
 */
class ClassifyRefreshCallback extends RequestCallBack<String> {
    final ClassifyItemActivity activity;

    ClassifyRefreshCallback(ClassifyItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        // 如果页面不是第一个页面，隐藏无网络图，不显示正在加载的画面，显示列表
        if (activity.page != 1) {
            activity.noNetworkLayout.setVisibility(View.GONE);
            activity.loadingAnim.stop();
            activity.loadingImage.setVisibility(View.GONE);
            activity.refreshListView.setVisibility(View.VISIBLE);
            // 如果页面是第一个页面，重新请求网络，获取数据
        } else {
            activity.page = 1;
            // The URL is baseUrl with the page number appended, which here is always the digit 1.
            activity.loadPage(activity.baseUrl + activity.page);
            // 如果用户登录成功，获取个人数据
            if (activity.loggedIn) {
                activity.loadUserData(activity.myUrl);
            }
        }
    }

    // 网路连接失败，更新列表停止刷新，显示无网络图片，隐藏正在加载画面，隐藏列表
    @Override
    public void onFailure(HttpException error, String s) {
        activity.refreshListView.onRefreshComplete();
        activity.loadingAnim.stop();
        activity.noNetworkLayout.setVisibility(View.VISIBLE);
        activity.loadingImage.setVisibility(View.GONE);
        activity.refreshListView.setVisibility(View.INVISIBLE);
    }
}
