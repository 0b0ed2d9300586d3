/*
 * Shows the about screen, whose only control is a back image that closes the activity through
 * AboutBackListener. Page start and end are reported to MobclickAgent from onResume and onPause,
 * so each visit is recorded as one paired interval.
 */
package com.privonor.onegift.view.me;

import android.os.Bundle;
import android.widget.ImageView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * @说明：关于界面
 */
public class AboutActivity extends VolleyBaseActivity {

	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		backButton=(ImageView) findViewById(R.id.imageview_about_back);
		backButton.setOnClickListener(new AboutBackListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name must be passed to onPageEnd in onPause, or the visit is never closed.
		MobclickAgent.onPageStart("关于界面"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于界面");
	}

}
