/*
 * Pull-to-refresh handler for CommentActivity: pulling down resets page to 1 and pulling up adds
 * one to it. Both then call loadComments, whose callback clears or appends the list depending on
 * page.
 */
package com.privonor.onegift.view.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2
{
	final CommentActivity activity;

	CommentRefreshListener(CommentActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		activity.page = 1;
		activity.loadComments();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		activity.page += 1;
		activity.loadComments();
	}
}
