/*
 * Runs follow-up UI work for HomeFragment and reads and writes its fields directly. Code 100
 * follows a return from the content page and updates the clicked row's new marker, like count and
 * heart from the local tables. Code 1000 moves the banner one page on. Code 0 reloads login data
 * and fetches the user page.
 */
package com.privonor.onegift.home;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.ViewFinder;

class HomeHandler extends Handler {
	final HomeFragment fragment;

	HomeHandler(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// 从内容页返回首页，刷新对应条目的ui
			fragment.userId = fragment.sessionStore.getUid();
			fragment.pcLogin = fragment.sessionStore.getPcLogin();
			fragment.loggedIn = fragment.sessionStore.isLogin();
			fragment.userUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="
					+ fragment.userId + "&pclogin=" + fragment.pcLogin;

			// Converts the adapter position to a child index among the visible rows. Example:
			// clickedPosition 7 with first visible 4 gives child 3.
			int visible_position = fragment.clickedPosition
					- fragment.contentListView.getFirstVisiblePosition();
			View view = fragment.contentListView.getChildAt(visible_position);

			ImageView loveButton = ViewFinder.findView(view,
					R.id.imageView_home_love);
			TextView loveCountText = ViewFinder.findView(view,
					R.id.textView_home_count);
			ImageView markButton = ViewFinder.findView(view,
					R.id.imageView_home_new);

			// 判断历史表中是否已经添加过该条目，为每个条目添加new标志，在返回首页时对应的条目刷新new标志的显示情况
			if (fragment.dbHelper.countRows(
					"select * from browser_conid where conid = ?",
					new String[] { fragment.conid }) != 0) {
				markButton.setVisibility(View.GONE);
			} else {
				markButton.setVisibility(View.VISIBLE);
			}

			// 供内容页返回后实时刷新列表数据
			loveCountText.setText(fragment.loveCount);

			// The heart's image and tag follow the local like table, whatever the row showed
			// before.
			if (fragment.dbHelper
					.countRows(
							"select * from collect_strargey_conid where conid = ?",
							new String[] { fragment.conid }) == 0) {
				loveButton
						.setImageResource(R.drawable.item_love_unselected_32x28);
				loveButton.setTag(R.drawable.item_love_unselected_32x28);
			} else {
				loveButton
						.setImageResource(R.drawable.item_love_selected_32x28);
				loveButton.setTag(R.drawable.item_love_selected_32x28);
			}
			break;

		case 1000:
			// Adds one, then lets advanceAdPage wrap the index if it lands on an end slot.
			fragment.adPageIndex = 1 + fragment.adPageIndex;
			fragment.advanceAdPage();// 更换另一张广告图片
			break;

		case 0:
			// 刷新登录信息
			fragment.userId = fragment.sessionStore.getUid();
			fragment.pcLogin = fragment.sessionStore.getPcLogin();
			fragment.loggedIn = fragment.sessionStore.isLogin();
			fragment.userUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="
					+ fragment.userId + "&pclogin=" + fragment.pcLogin;
			// 获取个人页面数据
			if (fragment.loggedIn) {
				fragment.loadUserPage(fragment.userUrl);
			}
			break;

		default:
			break;
		}
	}
}
