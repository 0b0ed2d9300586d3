/*
 * Handles the server's reply to a registration request sent from RegisterActivity. JsonParser
 * turns the body into a map. A "200" status stores the returned account fields in the shared
 * application object and moves on to MainTabActivity. Any other status shows the server's notice
 * and leaves the user on the form.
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

class RegisterResponseCallback extends RequestCallBack<String> {
    final RegisterActivity activity;

    RegisterResponseCallback(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only transport failures arrive here; a reply the server rejects still comes through
        // onSuccess, carrying a non-200 status.
        AppUtils.showToast(RegisterActivity.context, activity.getResources().getString(R.string.netconnect_failed));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Map<String, Object> hashmap = JsonParser.parseLoginResult(responseInfo.result);
        // The status is compared as text, so both a numeric 200 and the string "200" in the parsed
        // map count as success.
        if(hashmap.get("status").toString().equals("200")) {
            RegisterActivity.application.setImgUrl(hashmap.get("icon").toString());
            RegisterActivity.application.setNickname(hashmap.get("username").toString());
            RegisterActivity.application.setAccessToken(hashmap.get("token").toString());
            RegisterActivity.application.setUid(hashmap.get("uid").toString());
            RegisterActivity.application.setPcLogin(hashmap.get("pclogin").toString());
            // The login flag is set only after every account field is stored, so readers of
            // isLogin see complete data.
            RegisterActivity.application.setLogin(true);
            activity.usernameClear.setVisibility(View.INVISIBLE);
            activity.passwordClear.setVisibility(View.INVISIBLE);
            Intent intent = new Intent();
            // CLEAR_TOP removes anything above an existing MainTabActivity, and finish() drops
            // this screen, so Back does not return to registration.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(RegisterActivity.context, MainTabActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            String notice = hashmap.get("notice").toString();
            AppUtils.showToast(RegisterActivity.context, notice);
            // The clear buttons come back after a rejection so the user can edit the fields and
            // try again.
            activity.usernameClear.setVisibility(View.VISIBLE);
            activity.passwordClear.setVisibility(View.VISIBLE);
        }
    }
}
