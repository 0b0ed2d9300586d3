/*
 * Handles the reply to posting a comment. On status 200 it hides the keyboard, clears the input,
 * resets CommentActivity to page 1 and reloads the list; any other status shows a failure toast,
 * and a network error shows a connection toast.
 */
package com.privonor.onegift.view.home;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.privonor.onegift.R;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CommentPostCallback extends RequestCallBack<String>
{
	final CommentActivity activity;

	CommentPostCallback(CommentActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		if (JsonParser.parseStatusAndNotice(responseInfo.result).get("status").toString()
				.equals("200"))
		{
			AppUtils.showToast(CommentActivity.context, R.string.dialog_comment_success);
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
			activity.commentInput.setText("");
			// Page must be 1 before loadComments, so that CommentLoadCallback clears the list and
			// refills it with the first page.
			activity.page = 1;
			activity.loadComments();
			// Jumps to the top at once; the reloaded comments arrive later through the callback.
			activity.listView.setSelection(0);
		}
		else
		{
			AppUtils.showToast(CommentActivity.context, R.string.dialog_comment_failed);
		}
	}

	@Override
	public void onFailure(HttpException e, String s)
	{
		AppUtils.showToast(CommentActivity.context, R.string.netconnect_failed);
	}
}
