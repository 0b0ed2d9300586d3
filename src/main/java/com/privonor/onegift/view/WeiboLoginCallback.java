/*
 * Handles the server reply to a Weibo-based login. A failed request, or a reply that is unreadable
 * or not a success, shows the network-failure toast. A good reply is parsed by
 * JsonParser.parseLoginInfo, its icon URL is rewritten, and the user's details are stored on
 * LoginActivity.app. MainTabActivity is then opened and the listener's activity finished. The code
 * depends on LoginActivity's static app, appContext and activity being set.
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

class WeiboLoginCallback extends RequestCallBack<String> {

    final WeiboLoginListener loginListener;
    WeiboLoginCallback(WeiboLoginListener loginListener) {
        super();
        this.loginListener = loginListener;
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
            // A rejected reply goes to the same toast as a network error. The null error is never
            // read by onFailure.
            onFailure(null, responseInfo.result);
            return;
        }

        String temp = "";
        String temp2 = "";

        if(hashmap.get("icon").toString() != null){

            // 头像地址的第 5 段换成 "180"，每段后都加 "/"
            String[] strCopy = hashmap.get("icon").toString().split("/");
            for(int i=0;i<strCopy.length;i++){
                if(i == 4){
                      strCopy[i] = "180";
                }
                temp = temp + strCopy[i] + "/";
            }
            temp2 = temp;
        }
        else
        {

            temp2 = hashmap.get("icon").toString();
        }

        // The map must hold icon, username, token, uid and pclogin, because each value is
        // dereferenced. setLogin(true) is the last store, after all the user fields.
        LoginActivity.app.setImgUrl(temp2);
        LoginActivity.app.setNickname(hashmap.get("username").toString());
        LoginActivity.app.setAccessToken(hashmap.get("token").toString());
        LoginActivity.app.setUid(hashmap.get("uid").toString());
        LoginActivity.app.setPcLogin(hashmap.get("pclogin").toString());
        LoginActivity.app.setLogin(true);
        Intent intent = new Intent();
        // With CLEAR_TOP, an existing MainTabActivity in the task has the activities above it
        // closed. The login screen is then finished explicitly.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(LoginActivity.activity, MainTabActivity.class);
        loginListener.activity.startActivity(intent);
        loginListener.activity.finish();
    }
}
