/*
 * Handles the server reply to a login whose callback is created with a UmengAuthListener. It does
 * the same parse, failure toast and storing of the user on LoginActivity.app as
 * WeiboLoginCallback, except that the icon URL is stored unchanged. On success it opens
 * MainTabActivity with CLEAR_TOP and finishes LoginActivity.activity, so LoginActivity's static
 * fields must be set first.
 */
package com.privonor.onegift.view;

import android.content.Intent;

import com.privonor.onegift.R;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class WeixinLoginCallback extends RequestCallBack<String> {

    final UmengAuthListener authListener;

    WeixinLoginCallback(UmengAuthListener authListener) {
        super();
        this.authListener = authListener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        AppUtils.showToast(LoginActivity.appContext, R.string.netconnect_failed);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Map<String, Object> hashmap = JsonParser.parseLoginInfo(responseInfo.result);
        // Empty unless the notice is "success"; null when the reply can't be read
        if (hashmap == null || hashmap.isEmpty()) {
            // The raw reply text is passed as msg, but onFailure only shows the fixed
            // network-failure string.
            onFailure(null, responseInfo.result);
            return;
        }
        // Values are stored as their toString forms, so all five keys must be present in the map.
        LoginActivity.app.setImgUrl(hashmap.get("icon").toString());
        LoginActivity.app.setNickname(hashmap.get("username").toString());
        LoginActivity.app.setAccessToken(hashmap.get("token").toString());
        LoginActivity.app.setUid(hashmap.get("uid").toString());
        LoginActivity.app.setPcLogin(hashmap.get("pclogin").toString());
        LoginActivity.app.setLogin(true);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(LoginActivity.activity, MainTabActivity.class);
        // Unlike the Weibo path, both the start and the finish go through LoginActivity's static
        // activity.
        LoginActivity.activity.startActivity(intent);
        LoginActivity.activity.finish();
    }

}
