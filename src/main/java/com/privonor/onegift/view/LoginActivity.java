/*
 * Login screen offering Sina Weibo, WeChat and QQ sign-in, plus a link to registration. Weibo goes
 * through an SsoHandler whose result must be fed back in onActivityResult. WeChat and QQ go
 * through Umeng's social service via the static loginWithPlatform, which reads the static fields
 * onCreate sets, so no login can start before onCreate. Choosing a platform shows a spinner, and
 * finish dismisses it.
 */
package com.privonor.onegift.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.onegift.OneGiftApp;
import com.privonor.onegift.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class LoginActivity extends Activity implements View.OnClickListener{
	
	/**
	 * This is static so the static loginWithPlatform can reach it; each onCreate replaces it.
	 */
	public static UMSocialService loginService;
	public UMSocialService shareService;
	public static Activity activity;
	public static Context appContext;
	public static OneGiftApp app;
	private ImageView cancelButton,sinaButton,weixinButton,qqButton;
	private TextView registerText;
	private ProgressDialog progressDialog;
	private SsoHandler ssoHandler;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        activity = this;
        app = (OneGiftApp) getApplication();
        loginService = UMServiceFactory.getUMSocialService("com.umeng.login");
        shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
        setContentView(R.layout.activity_login);
        initViews();
        cancelButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
    }
	private void initViews(){
		cancelButton = (ImageView) findViewById(R.id.imageView_login_cancle);
		sinaButton = (ImageView) findViewById(R.id.imageView_login_sina);
		weixinButton = (ImageView) findViewById(R.id.imageView_login_weixin);
		qqButton = (ImageView) findViewById(R.id.imageView_login_qq);
		registerText = (TextView) findViewById(R.id.textView_login_register);
		// The dialog is built with the activity that onCreate stored just before calling
		// initViews.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在登录中...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_login_cancle:
			MobclickAgent.onEvent(activity, "ToLoggingCtlAlsoUse");
			finish();
			break;
		case R.id.textView_login_register:
			Intent intent = new Intent();
			intent.setClass(appContext, RegisterActivity.class);
			startActivity(intent);
			// Registration opens on top, and this screen stays in the back stack.
			break;
		case R.id.imageView_login_sina:
			progressDialog.show();
			 //新浪微博跳转到授权页面
			ssoHandler = new SsoHandler(LoginActivity.this, new AuthInfo(appContext,
					"YOUR_WEIBO_APP_KEY",
					"https://api.weibo.com/oauth2/default.html",null));
            // WeiboLoginListener gets the result only after onActivityResult forwards it through
            // authorizeCallBack.
            ssoHandler.authorize(new WeiboLoginListener(this));
			break;
		case R.id.imageView_login_weixin:
			progressDialog.show();
			loginWithPlatform(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.imageView_login_qq:
			progressDialog.show();
			loginWithPlatform(SHARE_MEDIA.QQ);
			break;
		default:
			break;
		}
	}
	
    /**
     * Registers both the QQ and WeChat handlers on every call, whichever platform is asked for,
     * then starts OAuth for the chosen one.
     */
    public static void loginWithPlatform(final SHARE_MEDIA platform) {

        //添加QQ平台
        UMQQSsoHandler qqsso = new UMQQSsoHandler(activity, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqsso.addToSocialSDK();

        //添加微信、微信朋友圈平台
        UMWXHandler wxHandler = new UMWXHandler(activity, 
        		"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxHandler.setRefreshTokenAvailable(false);
        wxHandler.addToSocialSDK();

        loginService.doOauthVerify(activity, platform, new UmengAuthListener(platform));
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// 新浪微博SSO授权回调
	    if (ssoHandler != null) {
	       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
    } 
    
	@Override 
    public void onResume() { 
	    super.onResume(); 
	    // Paired with onPageEnd in onPause, so Umeng counts the time spent on this page.
	    MobclickAgent.onPageStart("登陆界面"); //统计页面
	} 
	 
	 @Override
	 public void onPause() { 
	    super.onPause(); 
	    MobclickAgent.onPageEnd("登陆界面"); 
	 }
	 @Override
	 public void finish() {
		 // Dismissing here clears any spinner still showing from a login attempt before the window
		 // closes.
		 progressDialog.dismiss();
		super.finish();
	}
}
