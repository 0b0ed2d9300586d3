/*
 * Handles the feedback POST reply. The raw response is logged and parsed; a "200" status records a
 * SubmitFeedback event, clears both input fields and shows a success toast. Any other status shows
 * a failure toast, and a network failure shows a connection toast.
 */
package com.privonor.onegift.view.me;

import android.util.Log;

import com.privonor.onegift.R;
import com.privonor.onegift.component.helper.JsonParser;
import com.privonor.onegift.c.AppUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

class FeedBackCallback extends RequestCallBack<String>{

	final FeedBackActivity activity;
	
	FeedBackCallback(FeedBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		
		Log.e("------", responseInfo.result);
		
		Map<String, Object> map = JsonParser
				.parseStatusNoticeResult(responseInfo.result);

		if (map.get("status").toString().equals("200")) {
			
			// Events and toasts use the static FeedBackActivity.activity; the held instance is
			// used only to reach the two edit texts.
			MobclickAgent.onEvent(FeedBackActivity.activity, "SubmitFeedback");
			
			activity.editText_feedback_content.setText("");
			activity.editText_feedback_contact.setText("");
			
			AppUtils.showToast(FeedBackActivity.activity, R.string.feedback_success);
			
		} else {
			
			AppUtils.showToast(FeedBackActivity.activity, R.string.feedback_failes);
			
		}
		
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.showToast(FeedBackActivity.activity, R.string.netconnect_failed);
	}

}
