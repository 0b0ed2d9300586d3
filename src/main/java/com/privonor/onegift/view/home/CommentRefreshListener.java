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
	public void a(PullToRefreshBase refreshView)
	{
		activity.page = 1;
		activity.loadComments();
	}

	@Override
	public void b(PullToRefreshBase refreshView)
	{
		activity.page += 1;
		activity.loadComments();
	}
}
