/*
 * Logs the user out when the dialog's positive button is pressed. It removes the QQ, Sina and
 * WeChat local authorizations, clears stored user data and empties both favorites tables. It then
 * records a UserLogOut event, posts message 1 to MeFragment's handler so the header and pager are
 * rebuilt, and dismisses the dialog.
 */
package com.privonor.onegift.home;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.privonor.onegift.c.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LogoutClickListener implements View.OnClickListener{
	final MeFragment fragment;
	private final AlertDialog dialog;
	LogoutClickListener(MeFragment meFragment, AlertDialog alertDialog){
		fragment = meFragment;
		dialog = alertDialog;
	}
	
	@Override
	public void onClick(View v) {
		//注销QQ、微博、微信本地授权
        AppUtils.deleteOauth(fragment.getActivity(), fragment.shareService, SHARE_MEDIA.QQ);
        AppUtils.deleteOauth(fragment.getActivity(), fragment.shareService, SHARE_MEDIA.SINA);
        AppUtils.deleteOauth(fragment.getActivity(), fragment.shareService, SHARE_MEDIA.WEIXIN);
        
        AppUtils.clearUserData(fragment.sessionStore);
        
        //清除数据库
        fragment.database.execSql("delete from collect_strargey_conid");
        fragment.database.execSql("delete from collect_goodgift_conid");
        MobclickAgent.onEvent(fragment.getActivity(), "UserLogOut");
        // The message is sent only after clearUserData, so MeHandler's isLogin check sees the
        // logged-out state.
        Message msg = fragment.handler.obtainMessage();
        msg.what = 1;
        fragment.handler.sendMessage(msg);
        dialog.dismiss();
	}
}
