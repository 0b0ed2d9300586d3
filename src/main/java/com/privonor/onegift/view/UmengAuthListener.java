/*
 * Reacts to a finished Umeng social sign-in for one platform by sending the granted token to the
 * app server as a GET login request. The platform is fixed when the listener is built. QQ and
 * Weixin each use their own query string and response callback, and each callback receives this
 * listener. Cancel, error and start events do nothing.
 */
package com.privonor.onegift.view;

import android.os.Bundle;

import com.privonor.onegift.c.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class UmengAuthListener implements SocializeListeners.UMAuthListener {

    /**
     * The branch in onComplete follows this value, not the platform argument passed into the
     * callbacks.
     */
    private final SHARE_MEDIA media;

    UmengAuthListener(SHARE_MEDIA platform) {
        super();
        media = platform;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA platform) {

        HttpUtils httpUtils = new HttpUtils();
        String access_token="";
        RequestParams params = new RequestParams();
        // Every login request carries "from" and the app version, read through LoginActivity's
        // static context.
        params.d("from", "android");
        params.d("version",AppUtils.getVersionName(LoginActivity.appContext));
        String url = "";
        // Only QQ and WEIXIN are handled; for any other platform no request is sent.
        if(media == SHARE_MEDIA.QQ ){
            access_token = bundle.getString("access_token");
            // The token goes into the URL itself, while params adds from and version.
            url = "http://www.app-server.example/api/in/index.php?c=login&a=appLoginQQ&access_token="+access_token;//QQ登录
            httpUtils.send(HttpRequest.HttpMethod.GET,url,params,new QqLoginCallback(this));
        }
        else if(media == SHARE_MEDIA.WEIXIN){
            access_token = bundle.getString("access_token");
            String openid = bundle.getString("openid");
            // Weixin login also needs the openid from the auth bundle, appended after the token.
            url = "http://www.app-server.example/api/in/index.php?c=login&a=appLoginWeixin&access_token="+access_token+"&openid="+openid;//微信登录
            httpUtils.send(HttpRequest.HttpMethod.GET,url,params,new WeixinLoginCallback(this));
        }

    }

    @Override
    public void onError(SocializeException exception, SHARE_MEDIA platform) {
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }
}
