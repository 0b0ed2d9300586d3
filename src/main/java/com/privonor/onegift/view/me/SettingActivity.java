/*
 * Settings screen that routes taps on its rows: back, share, rate, feedback, clear cache and
 * about. initViews binds the views and shows the current cache size. onCreate sets the reminder
 * toggle from application.getRemind() before attaching ReceiveMessageToggleListener, and onClick
 * logs an analytics event for each row before acting on it. Page visits are paired in onResume and
 * onPause.
 */
package com.privonor.onegift.view.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.component.SharePopup;
import com.privonor.onegift.component.helper.CacheUtil;
import com.privonor.onegift.c.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.zcw.togglebutton.ToggleButton;

/**
 * @说明：设置界面
 */
public class SettingActivity extends VolleyBaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private RelativeLayout shareLayout;
	private RelativeLayout gradeLayout;
	private RelativeLayout suggestionLayout;
	private ToggleButton switchToggle;
	private RelativeLayout cleanLayout;
	private RelativeLayout aboutLayout;
	
	private TextView cacheSizeText;
	private String cacheSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initViews();
		backButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		suggestionLayout.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		
		// The saved state is applied before the listener is attached, so restoring it cannot reach
		// ReceiveMessageToggleListener or log a click event.
		if (application.getRemind()) {
			switchToggle.d();
		}else {
			switchToggle.e();
		}
		switchToggle.setOnToggleChanged(new ReceiveMessageToggleListener(this));
		
	}

	/** 
	* @描述：初始化控件
	 */
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.imageview_setting_back);
		shareLayout = (RelativeLayout) findViewById(R.id.layout_setting_share);
		gradeLayout = (RelativeLayout) findViewById(R.id.layout_setting_grade);
		suggestionLayout = (RelativeLayout) findViewById(R.id.layout_setting_suggestion);
		switchToggle = (ToggleButton) findViewById(R.id.toggleButton_setting_switch);
		cleanLayout=(RelativeLayout) findViewById(R.id.layout_setting_clean);
		cacheSizeText=(TextView) findViewById(R.id.textview_setting_size);
		// If reading the cache size fails, the error is only printed and the text keeps its layout
		// default.
		try {
			cacheSize=CacheUtil.getCacheSize(this);
			cacheSizeText.setText(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		aboutLayout=(RelativeLayout) findViewById(R.id.layout_setting_about);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_setting_back:
			
			MobclickAgent.onEvent(this, "Click_SettingParentsView");
			
			finish();
			break;

		case R.id.layout_setting_share:
			
			MobclickAgent.onEvent(this, "Click_RecommendSendGift");
			
			// The popup is anchored on shareLayout and carries the download page link plus a title
			// and body from string resources; the last argument is null.
			SharePopup popup = new SharePopup(this, shareLayout, "http://www.shop-api.example/download_m.html",
					context.getString(R.string.share_title),
					context.getString(R.string.share_content), null);

			popup.show(AppUtils.SHARE_ICONS, AppUtils.SHARE_LABELS);
			break;

		case R.id.layout_setting_grade:
			
			MobclickAgent.onEvent(this, "Click_GradeForApp");
			
			// The market: URI names this app's own package, so the store opens on its listing.
			Uri uri = Uri.parse("market://details?id=com.privonor.onegift");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// startActivity throws when no app handles market: URIs; catching Exception turns that
			// into a toast instead of a crash.
			try {
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(SettingActivity.this,
						R.string.show_no_market, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		case R.id.layout_setting_suggestion:
			
			MobclickAgent.onEvent(this, "Click_Feedback");
			
			Intent newintent=new Intent();
			// Uses the context field rather than this; the feedback screen keeps its own copy of
			// the user id from when it opens.
			newintent.setClass(context, FeedBackActivity.class);
			startActivity(newintent);
			
			break;
		
		case R.id.layout_setting_clean:
			
			MobclickAgent.onEvent(this, "Click_ClearCache");
			
			// The cache is cleared first and the size is then read again, so the label shows the
			// size after clearing. The completion toast appears only if that second read succeeds.
			CacheUtil.clearCache(context);
			
			try {
				cacheSize=CacheUtil.getCacheSize(context);
				cacheSizeText.setText(cacheSize);
				
				AppUtils.showToast(context, R.string.toast_clean_complete);
				
			} catch (Exception e) {

				e.printStackTrace();
			}
			
			break;
		
		case R.id.layout_setting_about:
			
			MobclickAgent.onEvent(this, "Click_AboutSendGift");
			
			Intent intentabout=new Intent();
			intentabout.setClass(context, AboutActivity.class);
			startActivity(intentabout);
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设置页面"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置页面");
	}

}
