/*
 * Application subclass that keeps a static reference to itself, lazily owns one HistoryDbHelper,
 * and wraps a private SharedPreferences file named "onegift_preference" with one getter/setter
 * pair per key. Every setter commits synchronously. Every getter reopens the same file and returns
 * a per-key default when the key is unset. onCreate must run before getHelper, because the helper
 * is built from the static instance set there.
 */
package com.privonor.onegift;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.privonor.onegift.component.helper.HistoryDbHelper;

public class OneGiftApp extends Application {

	private HistoryDbHelper helper;
	/**
	 * Set in onCreate and never cleared; it is the context passed to HistoryDbHelper.
	 */
	private static OneGiftApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * 得到HistoryDbHelper对象（单例模式）
	 */
	public HistoryDbHelper getHelper() {
		// The first call creates the helper, and later calls return that same object for the life
		// of the process.
		if (helper == null) {
			helper = new HistoryDbHelper(instance);
		}
		return helper;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Only a helper that getHelper actually created is closed. On real devices the platform
		// does not call onTerminate, so this close is not guaranteed.
		if (helper != null) {
			helper.close();
		}
	}

	public void setFirstTime(boolean value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putBoolean("isfirsttime", value);
		// commit writes synchronously before returning, so a read right after this call sees the
		// new value.
		editor.commit();
	}

	public boolean isFirstTime() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		// A missing key reads as true, so a new install counts as a first launch.
		boolean name = setting.getBoolean("isfirsttime", true);
		return name;
	}

	/**
	 * The top, favorites and swipe flags follow the same pattern with their own keys, each reading
	 * true until set to false.
	 */
	public void setTopFirstTime(boolean value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putBoolean("topisfirsttime", value);
		editor.commit();
	}

	public boolean isTopFirstTime() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		boolean name = setting.getBoolean("topisfirsttime", true);
		return name;
	}

	public void setFavFirstTime(boolean value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putBoolean("favisfirsttime", value);
		editor.commit();
	}

	public boolean isFavFirstTime() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		boolean name = setting.getBoolean("favisfirsttime", true);
		return name;
	}

	public void setSwapeFirstTime(boolean value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putBoolean("swapeisfirsttime", value);
		editor.commit();
	}

	public boolean isSwapeFirstTime() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		boolean name = setting.getBoolean("swapeisfirsttime", true);
		return name;
	}

	public void setNickname(String value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putString("nickname", value);
		editor.commit();
	}

	public String getNickname() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		// Unset string keys return a null reference here, and likewise for imgUrl, access_token
		// and pclogin.
		String name = setting.getString("nickname", null);
		return name;
	}

	public void setImgUrl(String value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putString("imgUrl", value);
		editor.commit();
	}

	public String getImgUrl() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		String name = setting.getString("imgUrl", null);
		return name;
	}

	public void setAccessToken(String value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putString("access_token", value);
		editor.commit();
	}

	public String getAccessToken() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		String name = setting.getString("access_token", null);
		return name;
	}

	public void setPcLogin(String value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putString("pclogin", value);
		editor.commit();
	}

	public String getPcLogin() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		String name = setting.getString("pclogin", null);
		return name;
	}

	public void setUid(String value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putString("uid", value);
		editor.commit();
	}

	public String getUid() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		// Unlike the other string getters, an unset uid returns the four-character string "null"
		// rather than a null reference, so a null check does not detect it.
		String name = setting.getString("uid", "null");
		return name;
	}

	public void setLogin(boolean value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putBoolean("isLogin", value);
		editor.commit();
	}

	public boolean isLogin() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		// Login state reads false when it has never been written.
		boolean name = setting.getBoolean("isLogin", false);
		return name;
	}

	/**
	 * The boxed argument is unboxed for putBoolean, so passing null throws NullPointerException.
	 */
	public void setRemind(Boolean value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putBoolean("isRemind", value);
		editor.commit();
	}

	public Boolean getRemind() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		// Remind reads true when unset, and the primitive is boxed on return.
		boolean name = setting.getBoolean("isRemind", true);
		return name;
	}

	public void setUpdateTime(String value) {
		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		Editor editor = setting.edit();// 获取编辑器
		editor.putString("update_time", value);
		editor.commit();
	}

	public String getUpdateTime() {

		SharedPreferences setting = getSharedPreferences("onegift_preference", Activity.MODE_PRIVATE);
		// As with uid, an unset update time comes back as the string "null".
		String name = setting.getString("update_time", "null");
		return name;
	}

}
