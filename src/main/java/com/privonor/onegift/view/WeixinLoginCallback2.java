package com.privonor.onegift.view;

import android.content.Intent;

import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.Map;

class WeixinLoginCallback2 extends RequestCallBack<String> {

    final UmengAuthListener authListener;

    WeixinLoginCallback2(UmengAuthListener authlistener) {
        super();
        authListener = authlistener;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Map hashmap = new HashMap();
        hashmap = JsonParser.parseLoginInfo(responseInfo.result);
        RegisterActivity.application.setIcon(hashmap.get("icon").toString());
        RegisterActivity.application.setUsername(hashmap.get("username").toString());
        RegisterActivity.application.setToken(hashmap.get("token").toString());
        RegisterActivity.application.setUid(hashmap.get("uid").toString());
        RegisterActivity.application.setPclogin(hashmap.get("pclogin").toString());
        RegisterActivity.application.setLoggedIn(true);
        Intent intent = new Intent();
        intent.addFlags(0x4000000);
        intent.setClass(RegisterActivity.activity, MainTabActivity.class);
        RegisterActivity.activity.startActivity(intent);
        RegisterActivity.activity.finish();
    }

}
