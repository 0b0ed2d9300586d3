/*
 * Parses a counters response into maps and makes them the activity's extraList. It then passes
 * that same list to the database helper and to the adapter's favourites, so all three hold the
 * same entries after each load.
 */
package com.privonor.onegift.view.classify;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

/**
 * 类别列表网络连接回调实现，实现xutils的回调的接口，有成功连接回调和连接失败回调，包含xutils的泛型
 *
 */
class ClassifyListCallback extends RequestCallBack<String> {
    final ClassifyItemActivity activity;

    ClassifyListCallback(ClassifyItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        List<Map<String, Object>> extraListData = JsonParser.parseCounters(responseInfo.result);
        // 清除已有数据，在添加新数据
        activity.extraList.clear();
        // Clearing and refilling keeps the same list object, so anything already holding
        // activity.extraList sees the new entries.
        activity.extraList.addAll(extraListData);
        activity.dbHelper.replaceStrategyConids(activity.extraList);
        activity.adapter.updateFavorites(activity.extraList);
    }
    
    /**
     * On failure nothing changes, so the previous extraList stays in use.
     */
    @Override
    public void onFailure(HttpException error, String s) {
    }
}
