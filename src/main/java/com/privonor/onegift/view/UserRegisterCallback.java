/*
 * Handles the server's reply to a registration request from UserRegisterMainActivity. A "200"
 * status stores the account fields from JsonParser.parseLoginUser in the shared application
 * object, opens MainTabActivity and finishes the screen. Any other status shows the server notice
 * and restores the form's helper views.
 */
package com.privonor.onegift.view;

import android.content.Intent;
import android.view.View;

import com.privonor.onegift.R;
import com.privonor.onegift.component.helper.JsonParser;
import com.privonor.onegift.c.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class UserRegisterCallback extends RequestCallBack<String> {
    final UserRegisterMainActivity activity;

    UserRegisterCallback(UserRegisterMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only network failures land here; server-side rejections come through onSuccess as a
        // non-200 status.
        AppUtils.showToast(UserRegisterMainActivity.context, R.string.netconnect_failed);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Map<String, Object> hashmap = JsonParser.parseLoginUser(responseInfo.result);
        // The status is matched as text, so a parsed integer 200 and the string "200" both count
        // as success.
        if(hashmap.get("status").toString().equals("200")) {
            UserRegisterMainActivity.application.setImgUrl(hashmap.get("icon").toString());
            UserRegisterMainActivity.application.setNickname(hashmap.get("username").toString());
            UserRegisterMainActivity.application.setAccessToken(hashmap.get("token").toString());
            UserRegisterMainActivity.application.setUid(hashmap.get("uid").toString());
            UserRegisterMainActivity.application.setPcLogin(hashmap.get("pclogin").toString());
            // The login flag is set last, after the token, uid and profile fields are in place.
            UserRegisterMainActivity.application.setLogin(true);
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Navigation goes through the activity's static reference, not the instance held by
            // this callback.
            intent.setClass(UserRegisterMainActivity.activity, MainTabActivity.class);
            UserRegisterMainActivity.activity.startActivity(intent);
            UserRegisterMainActivity.activity.finish();
            // The early return keeps the rejection handling below from running after a successful
            // registration.
            return;
        }
        String notice = hashmap.get("notice").toString();
        AppUtils.showToast(UserRegisterMainActivity.context, notice);
        // After a rejection, the username line and both password clear buttons are shown again so
        // the user can correct the input.
        activity.usernameLine.setVisibility(View.VISIBLE);
        activity.passwordClear.setVisibility(View.VISIBLE);
        activity.repasswordClear.setVisibility(View.VISIBLE);
    }
}
