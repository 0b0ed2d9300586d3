/*
 * Handles the reply to a comment-list request for CommentActivity. It parses the JSON into maps
 * and reads status and page_total from the first map. It then appends the page to
 * activity.comments and shows the list, or shows the last-page toast, or shows the empty or
 * no-network layout. activity.page must be set before the request is sent, since every branch
 * depends on it.
 */
package com.privonor.onegift.view.home;

import android.view.View;

import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;
import java.util.Map;

class CommentLoadCallback extends RequestCallBack<String>
{
	final CommentActivity activity;

	CommentLoadCallback(CommentActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo)
	{
		List<Map<String, Object>> comments = JsonParser.parseCommentList(responseInfo.result);
		if (comments == null) // a reply that can't be read
		{
			// Reuses the failure path with a null exception, so an unreadable body shows the
			// no-network layout.
			onFailure(null, responseInfo.result);
			return;
		}
		if(comments.get(0).get("status").toString().equals("200"))
		{
			// page_total is stored in commentCount and compared with page, so it acts as a page
			// count; e.g. page_total 3 with page 4 goes to the last-page branch below.
			activity.commentCount = Integer.parseInt(comments.get(0).get("page_total").toString());
			if(activity.page <= activity.commentCount && comments.size() > 0 && comments != null)
			{
				// Page 1 replaces the list, as after a pull-down or a new post; later pages append
				// to it.
				if (activity.page == 1)
				{
					activity.comments.clear();
				}
				activity.comments.addAll(comments);
				activity.adapter.updateComments(activity.comments);
				activity.refreshListView.onRefreshComplete();
				activity.loadingAnimation.stop();
				activity.refreshListView.setVisibility(View.VISIBLE);
				activity.inputLayout.setVisibility(View.VISIBLE);
				activity.loadingView.setVisibility(View.GONE);
				activity.noNetworkLayout.setVisibility(View.GONE);
				activity.noCommentView.setVisibility(View.GONE);
			}
			else // a page past page_total
			{
				activity.loadingAnimation.stop();
				activity.refreshListView.onRefreshComplete();
				AppUtils.showToast(CommentActivity.context, "已经最后一页啦");
			}
		}
		else
		{
			// A non-200 status on page 1 means there is nothing to show, so the empty-comment view
			// replaces the list and the input stays usable; on later pages it is treated as past
			// the end.
			if (activity.page == 1)
			{
				activity.loadingAnimation.stop();
				activity.refreshListView.onRefreshComplete();
				activity.refreshListView.setVisibility(View.GONE);
				activity.inputLayout.setVisibility(View.VISIBLE);
				activity.loadingView.setVisibility(View.GONE);
				activity.noNetworkLayout.setVisibility(View.GONE);
				activity.noCommentView.setVisibility(View.VISIBLE);
			}
			else
			{
				activity.loadingAnimation.stop();
				activity.refreshListView.onRefreshComplete();
				AppUtils.showToast(CommentActivity.context, "已经最后一页啦");
			}
		}
	}

	/**
	 * Hides the list and the input and shows the no-network layout; error is null when this is
	 * called from onSuccess.
	 */
	@Override
	public void onFailure(HttpException error, String msg)
	{
		activity.refreshListView.setVisibility(View.GONE);
		activity.inputLayout.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.GONE);
		activity.noCommentView.setVisibility(View.GONE);
		activity.noNetworkLayout.setVisibility(View.VISIBLE);
	}
}
