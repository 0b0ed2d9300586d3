/*
 * Launch activity: on creation it broadcasts a request for a home-screen shortcut, configures the
 * Umeng analytics agent and builds a device-info JSON string. It then sends the user to the
 * welcome screen on first launch or to the splash screen otherwise, and finishes itself in both
 * cases. createShortcutIntent and buildDeviceInfo are static helpers that need only a Context.
 */
package com.privonor.onegift;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.privonor.onegift.base.VolleyBaseFragmentActivity;
import com.privonor.onegift.splash.SplashActivity;
import com.privonor.onegift.splash.WelcomeActivity;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class MainActivity extends VolleyBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shortcut targets context.getClass(), so passing this activity makes the shortcut
		// reopen MainActivity, which then redirects again.
		sendBroadcast(createShortcutIntent(MainActivity.this));
		application = (OneGiftApp) getApplication();
		//umeng分析关闭调试模式
		MobclickAgent.setDebugMode(false);
		// 关闭默认的Activity时长统计
		MobclickAgent.openActivityDurationTrack(false);
		// 更新在线参数
		MobclickAgent.updateOnlineConfig(activity);
		//设置日志加密
		AnalyticsConfig.enableEncrypt(true);
		
		buildDeviceInfo(context);
		
		Intent intent = new Intent();
		// isFirstTime reads a preference that defaults to true, so a fresh install goes to
		// WelcomeActivity until something calls setFirstTime(false).
		if (application.isFirstTime()){
			intent.setClass(MainActivity.this, WelcomeActivity.class);
			startActivity(intent);
			// Calling finish right after startActivity takes this activity off the back stack, so
			// Back from the next screen does not return here.
			finish();
		} else {
			intent.setClass(MainActivity.this, SplashActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * 添加快捷方式
	 */
	public static Intent createShortcutIntent(Context context) {  
        // 设置需要快捷的Intent  
        Intent shortcutIntent = new Intent();  
        /* 参数1，上下文  
         * 参数2，启动的Activity  
         */  
        shortcutIntent.setClass(context,context.getClass());  
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the shortcut start the target activity the same
        // way the launcher icon does.
        shortcutIntent.setAction(Intent.ACTION_MAIN);  
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);  

        Intent addShortIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
        // 是否允许重复创建快捷方式  
        addShortIntent.putExtra("duplicate", false);  
  
        // 快捷方式名称  
        addShortIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));  
  
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_android); 
        addShortIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  
  
        /* 点击快捷方式后启动的Intent */  
        addShortIntent .putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        
        return addShortIntent;  
	}
	
	/**
	 * 获取设备信息
	 * @param context
	 * @return Json字符串，出错时为null
	 */
	public static String buildDeviceInfo(Context context){
		
		String info = null;
		
		try {
			JSONObject object = new JSONObject();
			
			/** 1.获取设备ID */
			String DEVICE_ID = ((TelephonyManager) context
	            .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			
			/** 2.如果IMEI为空则使用MAC */
			WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// The fallback order is telephony device ID, then Wi-Fi MAC, then ANDROID_ID. The
			// "mac" field is written before any fallback, so it holds the MAC even when a device
			// ID exists.
			WifiInfo info1 = wifimanager.getConnectionInfo();
			String mac = info1.getMacAddress();
			// 设置MAC
			object.put("mac", mac);
			if (TextUtils.isEmpty(DEVICE_ID)) {
				DEVICE_ID = mac;
			}
			
			/** 3.如果MAC值也为空则获取ANDROID_ID */
			if (TextUtils.isEmpty(DEVICE_ID)) {
				DEVICE_ID = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			// 最后将获取的DEVICE_ID放入object
			object.put("device_id", DEVICE_ID);
			
			info = object.toString();
			
		} catch (Exception e) {
			// A SecurityException from a missing permission, or a NullPointerException from an
			// absent service or connection info, ends up here and leaves info null.
			e.printStackTrace();
		}
		return info;
	}
}
