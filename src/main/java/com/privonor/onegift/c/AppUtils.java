/*
 * Static helpers for share menus, version name, toasts, platform logout and clearing the stored
 * login.
 */
package com.privonor.onegift.c;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.privonor.onegift.OneGiftApp;
import com.privonor.onegift.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

public class AppUtils {

	/** 分享平台图标和名称，SharePopup.show使用 */
	public static final int[] SHARE_ICONS = { R.drawable.share_weixin, R.drawable.share_weixin_circle,
			R.drawable.share_qq, R.drawable.share_sina };
	/**
	 * Index-aligned with SHARE_ICONS: label i names icon i. SharePopup.show pairs them by index
	 * and maps the icon back to a platform, so reordering one array without the other mislabels
	 * the grid.
	 */
	public static final String[] SHARE_LABELS = { "微信", "朋友圈", "QQ", "新浪微博" };
	/** 只分享到微信 */
	public static final int[] SHARE_ICONS_WECHAT = { R.drawable.share_weixin, R.drawable.share_weixin_circle };
	public static final String[] SHARE_LABELS_WECHAT = { "微信", "朋友圈" };

	/**
	 * 获取版本名称
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An unknown package gives an empty string rather than null.
			return "";
		}
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 注销平台的本地授权
	 */
	public static void deleteOauth(Context context, UMSocialService service, SHARE_MEDIA platform) {
		service.deleteOauth(context, platform);
	}

	/**
	 * 清除用户数据：退出登录，删除用户信息
	 */
	public static void clearUserData(OneGiftApp app) {
		// Marks the user logged out first, then nulls every stored user field; the set touched
		// here matches the fields QqLoginCallback fills at login.
		app.setLogin(false);
		app.setUid(null);
		app.setAccessToken(null);
		app.setPcLogin(null);
		app.setNickname(null);
		app.setImgUrl(null);
	}
}
