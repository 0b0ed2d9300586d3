/*
 * Applies the favorites response for GoodGiftFragment. It parses the body, refills favoriteList in
 * place, stores the same list in the local database and passes it to the adapter. Any exception is
 * swallowed, and a failed request changes nothing.
 */
package com.privonor.onegift.home;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

//加载收藏数据
class FavoriteLoadCallback extends RequestCallBack<String> {
    final GoodGiftFragment fragment;

    FavoriteLoadCallback(GoodGiftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        List<Map<String, Object>> list = JsonParser.parseConidList(responseInfo.result);
        try {
            if (list.size() >= 0) {
                // clear plus addAll keeps the list object the adapter was built with, so the
                // adapter's reference stays current.
                fragment.favoriteList.clear();
                fragment.favoriteList.addAll(list);
            }
            fragment.dbHelper.replaceGoodgiftConids(list);
            fragment.adapter.updateFavorites(fragment.favoriteList);
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {

    }
}
