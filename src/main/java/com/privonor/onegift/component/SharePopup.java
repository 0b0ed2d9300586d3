/*
 * Builds a grid of share targets from parallel icon and label arrays, shows it in a focusable
 * popup at the bottom of the anchor's window, and on a tap posts the share through the social
 * service and closes.
 */
package com.privonor.onegift.component;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.privonor.onegift.R;
import com.privonor.onegift.adapter.ShareAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享弹窗：一格一个分享平台，点击后分享并关闭。
 */
public class SharePopup implements AdapterView.OnItemClickListener {

	private final Activity activity;
	private final View anchor;
	/**
	 * Passed unchanged to postShare for whichever platform is picked.
	 */
	private final String url, title, text, imageUrl;
	private int[] icons;
	/**
	 * Set by show; onItemClick assumes show has run.
	 */
	private PopupWindow popupWindow;

	public SharePopup(Activity activity, View anchor, String url, String title, String text, String imageUrl) {
		this.activity = activity;
		this.anchor = anchor;
		this.url = url;
		this.title = title;
		this.text = text;
		this.imageUrl = imageUrl;
	}

	public void show(int[] icons, String[] labels) {
		// Kept so a tapped position maps back to its icon and from there to a platform.
		this.icons = icons;
		List<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// labels must be at least as long as icons.
		for (int i = 0; i < icons.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("icon", icons[i]);
			item.put("text", labels[i]);
			items.add(item);
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.popup_share, null);
		GridView gridView = (GridView) view.findViewById(R.id.gridview_share);
		gridView.setAdapter(new ShareAdapter(activity, items));
		gridView.setOnItemClickListener(this);

		// Focusable (last argument true), so the popup takes touch and key input while open.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 有背景才能点击外部关闭
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shares and then dismisses; a failed share still closes the popup.
		UMServiceFactory.getUMSocialService("com.umeng.share").postShare(activity,
				getPlatform(icons[position]), url, title, text, imageUrl);
		popupWindow.dismiss();
	}

	/**
	 * Only the first three icons are checked; any other icon falls to SINA.
	 */
	private static SHARE_MEDIA getPlatform(int icon) {
		if (icon == R.drawable.share_weixin) {
			return SHARE_MEDIA.WEIXIN;
		} else if (icon == R.drawable.share_weixin_circle) {
			return SHARE_MEDIA.WEIXIN_CIRCLE;
		} else if (icon == R.drawable.share_qq) {
			return SHARE_MEDIA.QQ;
		} else {
			return SHARE_MEDIA.SINA;
		}
	}
}
