/*
 * Drives paging of ClassifyItemActivity's list from pull-to-refresh gestures: pulling down
 * restarts at page 1, and pulling up asks for the next page. Both gestures log an analytics event
 * and refetch the user's data when logged in. The page number lives in the activity and is read by
 * the callbacks that handle the responses.
 */
package com.privonor.onegift.view.classify;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 刷新更新列表监听，实现PullToRefreshBase.OnRefreshListener2接口，分为顶部和底部事件
 *
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final ClassifyItemActivity activity;

    RefreshListener(ClassifyItemActivity activity) {
        this.activity = activity;
    }

    // 顶部下拉刷新，重新加载第一页
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 友盟事件
        MobclickAgent.onEvent(activity.context, "UseClassifyItemHeaderRefresh", activity.eventParams);
        // 刷新事件，请求网络
        activity.page = 1;
        // The URL is baseUrl followed by the page number, e.g. baseUrl + "1".
        activity.loadPage(activity.baseUrl + activity.page);
        // 如果用户已经登录，则获取新数据
        if (activity.loggedIn) {
            activity.loadUserData(activity.myUrl);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page only advances when getNetWorkStatus reports a connection, so an offline pull-up
        // asks again for the same page; e.g. page 2 becomes 3 online but stays 2 offline.
        if (activity.getNetWorkStatus() == true) {
            activity.page++;
        }
        MobclickAgent.onEvent(activity.context, "UseClassifyItemFooterFresh", activity.eventParams);
        // 刷新事件，请求网络
        activity.loadPage(activity.baseUrl + activity.page);
        // 如果用户已经登录，则获取新数据
        if (activity.loggedIn) {
            activity.loadUserData(activity.myUrl);
        }
    }
}
