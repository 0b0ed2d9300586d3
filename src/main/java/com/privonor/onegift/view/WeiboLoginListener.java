/*
 * After a successful Weibo authorization, sends the token and uid to the app server as a GET login
 * request. WeiboLoginCallback receives this listener, which in turn holds the LoginActivity.
 * Cancel and exceptions are ignored, so the login screen simply stays.
 */
package com.privonor.onegift.view;

import android.os.Bundle;

import com.privonor.onegift.c.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboLoginListener implements WeiboAuthListener {

    final LoginActivity activity;
    WeiboLoginListener(LoginActivity loginActivity)
    {
        super();
        activity = loginActivity;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onComplete(Bundle bundle)
    {
        HttpUtils httpUtils = new HttpUtils();

        String access_token = bundle.getString("access_token");
        String uid = bundle.getString("uid");
        // The token and uid are put in the query string, while params adds only "from" and the app
        // version.
        String url = "http://www.app-server.example/api/in/index.php?c=login&a=appLoginWeibo&access_token="+access_token+"&uid="+uid;
        RequestParams params = new RequestParams();
        params.d("from", "android");
        params.d("version",AppUtils.getVersionName(LoginActivity.appContext));

        httpUtils.send(HttpRequest.HttpMethod.GET,url,params,new WeiboLoginCallback(this));

    }

    @Override
    public void onWeiboException(WeiboException exception)
    {
    }
}
