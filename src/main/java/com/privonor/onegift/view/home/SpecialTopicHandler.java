/*
 * Message handler for SpecialTopicActivity. Message 0 refreshes the login flag, user id and
 * pcLogin from the application object, builds the user-data URL and requests it. Message 100 does
 * the same refresh without a request and then redraws the row at selectedPosition. That row's love
 * count comes from activity.love, its new marker from browser_conid and its love icon from
 * collect_strargey_conid.
 */
package com.privonor.onegift.view.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;

/**
 * 专题活动消息处理器
 *
 */
class SpecialTopicHandler extends Handler {

	final SpecialTopicActivity activity;

	SpecialTopicHandler(SpecialTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:// 用户登录，获取用户数据
		{
			activity.isLogin = SpecialTopicActivity.application.isLogin();
			activity.userId = SpecialTopicActivity.application.getUid();
			activity.pcLogin = SpecialTopicActivity.application.getPcLogin();
			activity.myUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid=" + activity.userId + "&pclogin=" + activity.pcLogin;

			// The request is sent whether or not isLogin is true.
			activity.requestMyData(activity.myUrl);
			break;
		}
		case 100:// 喜爱列表中点击喜爱需要更新
		{
			// 用户登录，获取用户数据
			activity.isLogin = SpecialTopicActivity.application.isLogin();
			activity.userId = SpecialTopicActivity.application.getUid();
			activity.pcLogin = SpecialTopicActivity.application.getPcLogin();
			// myUrl is rebuilt here so later requests use current values, but this case sends no
			// request.
			activity.myUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid=" + activity.userId + "&pclogin=" + activity.pcLogin;

			int wantedPosition = activity.selectedPosition;
			int firstPosition = activity.listView.getFirstVisiblePosition();
			// Turns the adapter position into a child index among the visible rows, so position 12
			// with row 9 first on screen gives child 3. getChildAt returns null when the row is
			// off screen.
			int wantedChild = wantedPosition - firstPosition;

			View selectedView = activity.listView.getChildAt(wantedChild);
			ImageView newView = ViewFinder.findView(selectedView, R.id.imageView_classify_new);
			ImageView loveView = ViewFinder.findView(selectedView, R.id.imageView_classify_love);// 喜爱图标视图
			TextView loveCountView = ViewFinder.findView(selectedView, R.id.textView_classify_count);// 喜爱文本视图

			// 更新图片并根据点击更新数据库
			loveCountView.setText(activity.love);

			int count1 = activity.dbHelper.countRows("select * from browser_conid where conid = ?",
					new String[] { activity.conid });
			// No browsing record for this conid means the item is unseen, so the new marker is
			// shown.
			if (count1 == 0) {// 显示为棱形
				newView.setVisibility(View.VISIBLE);
			} else {// 不显示
				newView.setVisibility(View.GONE);
			}

			int count2 = activity.dbHelper.countRows(
					"select * from collect_strargey_conid where conid = ?", new String[] { activity.conid });
			if (count2 == 0) {
				loveView.setImageResource(R.drawable.item_love_unselected_32x28);
				// The tag holds the drawable id so the row's current love state can be read back
				// from the view.
				loveView.setTag(R.drawable.item_love_unselected_32x28);
			} else {
				loveView.setImageResource(R.drawable.item_love_selected_32x28);
				loveView.setTag(R.drawable.item_love_selected_32x28);
			}
			break;
		}

		default:
			break;
		}
	}
}
