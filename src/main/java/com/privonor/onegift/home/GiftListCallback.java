/*
 * Handles the counter list response for HomeFragment. It parses the JSON into maps, replaces
 * favoriteItems with them, stores them through dbHelper and hands the list to listAdapter.
 * Exceptions after parsing are swallowed, and failures do nothing.
 */
package com.privonor.onegift.home;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class GiftListCallback extends RequestCallBack<String> {
    final HomeFragment home;

    GiftListCallback(HomeFragment home) {
        super();
        this.home = home;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // Parsing sits outside the try, so an exception thrown by parseCounters is not caught
        // here.
        List<Map<String, Object>> counters = JsonParser.parseCounters(responseInfo.result);
        try {
       
            // This runs for any parsed list, so an empty result still clears favoriteItems.
            if(counters.size() >= 0){
                home.favoriteItems.clear();
                home.favoriteItems.addAll(counters);
            }
           
          home.dbHelper.replaceStrategyConids(counters);
          home.listAdapter.setFavorites(home.favoriteItems);
          
        } catch (Exception e) {
        }
    }
    
    @Override
    public void onFailure(HttpException error, String msg) {
    }
}
