/*
 * Handles the server reply to a QQ login: it parses the login info, stores the user fields in
 * LoginActivity.app, then opens MainTabActivity and closes the login screen.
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

class QqLoginCallback extends RequestCallBack<String> {

    final UmengAuthListener authListener;
    QqLoginCallback(UmengAuthListener authListener) {
        super();
        this.authListener = authListener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Shows only a toast; the login screen stays open.
        AppUtils.showToast(LoginActivity.appContext, R.string.netconnect_failed);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Map<String, Object> map = JsonParser.parseLoginInfo(responseInfo.result);
        // Empty unless the notice is "success"; null when the reply can't be read
        if (map == null || map.isEmpty()) {
            // The raw reply stands in for the message.
            onFailure(null, responseInfo.result);
            return;
        }
        String temp ="";
        if(map.get("icon").toString() != null) {
            String[] strCopy = map.get("icon").toString().split("/");
            for(int i=0;i<strCopy.length;i++){
                if(i == strCopy.length - 1){
                    strCopy[i] = "100";
                    temp += strCopy[i];   //最后一个元素直接拼接，不再加上"/"
                }
                else
                    temp = temp + strCopy[i] + "/";
            }
        }
        else
            temp = map.get("icon").toString();
        LoginActivity.app.setImgUrl(temp);
        LoginActivity.app.setNickname(map.get("username").toString());
        LoginActivity.app.setAccessToken(map.get("token").toString());
        LoginActivity.app.setUid(map.get("uid").toString());
        LoginActivity.app.setPcLogin(map.get("pclogin").toString());
        // Login is flagged only after every user field has been stored.
        LoginActivity.app.setLogin(true);
        Intent intent = new Intent();
        // With CLEAR_TOP, activities above an existing MainTabActivity are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(LoginActivity.activity, MainTabActivity.class);
        LoginActivity.activity.startActivity(intent);
        LoginActivity.activity.finish();
    }
}
