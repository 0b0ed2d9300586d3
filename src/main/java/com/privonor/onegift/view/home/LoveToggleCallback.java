/*
 * Handles a successful love toggle for ContentActivity: it shows the love count returned by the
 * server and flips the local favourite state. The local collect_strargey_conid table decides the
 * direction, not the server reply. If the conid is absent it is inserted and the icon is shown
 * selected; if present it is deleted and the icon is cleared. A failed request is recorded by
 * analytics and shown as a network-failure toast.
 */
package com.privonor.onegift.view.home;

import android.widget.Toast;

import com.privonor.onegift.R;
import com.privonor.onegift.component.helper.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * ContentActivity的喜爱操作处理
 *
 */
class LoveToggleCallback extends RequestCallBack<String> {

	final ContentActivity activity;

	LoveToggleCallback(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Map<String, Object> ret = JsonParser.parseStatusLove(responseInfo.result);
		String love = ret.get("love").toString();
		activity.loveCountView.setText(love);
		activity.love = love;
		// 第一步查询数据库中是否已经添加到喜爱列表
		int count = activity.dbHelper.countRows("select * from collect_strargey_conid where conid = ?",
				new String[] { activity.conid });
		// No rows for this conid means the article is not yet a favourite locally, so this
		// response is treated as adding it.
		if (count == 0) {// 加入喜爱按钮
			activity.dbHelper.execSql("insert into collect_strargey_conid values (?,?,?)",
					new String[] { null, activity.conid, "1" });
			activity.loveImage.setImageResource(R.drawable.item_content_love_selected);
		} else {// 取消收藏
			activity.dbHelper.execSql("delete from collect_strargey_conid where conid = ?",
					new String[] { activity.conid });
			activity.loveImage.setImageResource(R.drawable.item_content_love);
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		MobclickAgent.onEvent(ContentActivity.activity, "NoPraise");// 不喜欢
		// Uses the static ContentActivity.context rather than the stored activity field.
		Toast.makeText(ContentActivity.context, R.string.netconnect_failed, Toast.LENGTH_SHORT).show();
	}

}
