/*
 * Handles the server reply to a comment post: it parses the status, and on "200" shows a success
 * toast and closes the dialog, otherwise shows a failure toast. A transport failure shows the
 * connection-failure toast and leaves the dialog open so the text can be sent again.
 */
package com.privonor.onegift.view.home;

import com.privonor.onegift.R;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

class CommentSubmitCallback extends RequestCallBack<String> {

	final CommentDialogFragment dialog;

	CommentSubmitCallback(CommentDialogFragment dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Map<String, Object> statusMap = JsonParser.parseStatusAndNotice(responseInfo.result);
		// The status is compared as text, so a parsed Integer 200 and the string "200" both match
		// the check below.
		String status = statusMap.get("status").toString();
		if (status.equals("200")) {
			AppUtils.showToast(dialog.getActivity(), R.string.dialog_comment_success);
			dialog.dismiss();
		}else {
			AppUtils.showToast(dialog.getActivity(), R.string.dialog_comment_failed);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		AppUtils.showToast(dialog.getActivity(), R.string.netconnect_failed);
	}
}
