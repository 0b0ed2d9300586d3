/*
 * Shows the splash layout for about one second, then opens MainTabActivity. A background thread
 * sleeps 1000 ms and sends message 1 to a SplashHandler, which makes the switch on the thread that
 * created the handler. The analytics event is logged only when the app reports a login.
 */
package com.privonor.onegift.splash;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.privonor.onegift.OneGiftApp;
import com.privonor.onegift.R;
import com.privonor.onegift.c.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends Activity {

	/**
	 * The handler is created during field initialization, which runs on the main thread, so
	 * handleMessage runs there and can start activities.
	 */
	Handler handler = new SplashHandler(this);
	Context context;
	private OneGiftApp app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupStatusBar();
		setContentView(R.layout.activity_splash);
		context = this;
		app = (OneGiftApp) getApplication();
		if(app.isLogin()){
			MobclickAgent.onEvent(SplashActivity.this, "StayLoggingState");
		}
		// 延时后跳转到主界面
		DelayRunnable runnable = new DelayRunnable();
		new Thread(runnable).start();
	}
	
	
	private void setupStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// Translucent status bar
			WindowManager.LayoutParams params = window.getAttributes();
			// The translucent status flag exists only from KitKat, hence the version check.
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(params);
		}

		StatusBarHelper statusBarHelper = new StatusBarHelper(this);
		statusBarHelper.setTintEnabled(true);
		statusBarHelper.setTintResource(0);
	}

	class DelayRunnable implements Runnable {
		@Override
		public void run() {
			try {
				// If the thread is interrupted, no message is sent and the splash stays open.
				Thread.sleep(1000);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
