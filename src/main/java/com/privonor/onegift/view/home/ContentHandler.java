/*
 * On message 0, refreshes ContentActivity's login flag, uid and pclogin from the shared
 * application object, builds the user-data URL from the uid and pclogin, and fetches it only when
 * logged in. All other message codes are ignored.
 */
package com.privonor.onegift.view.home;

import android.os.Handler;
import android.os.Message;

/**
 * ContentActivity的消息处理器
 *
 */
class ContentHandler extends Handler {

	final ContentActivity activity;

	ContentHandler(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0://提取用户数据
		{
			activity.isLogin = ContentActivity.application.isLogin();
			activity.uid = ContentActivity.application.getUid();
			activity.pclogin = ContentActivity.application.getPcLogin();
			activity.contentUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid=" + activity.uid
					+ "&pclogin=" + activity.pclogin;
			// contentUrl is rebuilt even when logged out, so later code always sees a URL with the
			// current uid and pclogin.
			if (activity.isLogin) {// 已经登录
				activity.fetchData(activity.contentUrl);
			}
			break;
		}

		default:
			break;
		}
	}
}
