/*
 * Shows the first-launch guide: four full-size images in a ViewPager, with a circle indicator. The
 * image views are built once and reused by the adapter. When the user reaches the last page, a
 * GetStartedListener is attached to its image, and tapping it leaves the guide for the main tabs.
 */
package com.privonor.onegift.splash;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.privonor.onegift.OneGiftApp;
import com.privonor.onegift.R;
import com.privonor.onegift.c.StatusBarHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * GetStartedListener reads context and app, so they are package-visible; both are set in
	 * initViews.
	 */
	Context context;
	OneGiftApp app;
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private List<View> pageViews;
	private int[] coverImages = { R.drawable.sglw_welcome_1,
			R.drawable.sglw_welcome_2, R.drawable.sglw_welcome_3,
			R.drawable.sglw_welcome_4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupStatusBar();
		setContentView(R.layout.activity_welcome);
		// This must run before initViews, whose adapter takes the pageViews built here.
		initPageViews();// 可用于设置图片列表
		initViews();
	}

	private void initViews() {
		context = this;
		app = (OneGiftApp) getApplication();
		pager = (ViewPager) findViewById(R.id.viewpager_image_cover);
		indicator = (CirclePageIndicator) findViewById(R.id.pageindicator_image_indicator);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(pageViews);
		pager.setAdapter(mAdapter);
		indicator.setFillColor(this.getResources().getColor(
				R.color.indicator_selected));
		indicator.setStrokeColor(this.getResources().getColor(
				R.color.indicator_unselected));
		// Page changes reach onPageSelected through the listener set on the indicator after it is
		// bound to the pager.
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(this);
	}

	private void initPageViews() {
		pageViews = new ArrayList<View>();
		for (int i = 0; i < coverImages.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageResource(coverImages[i]);
			// FIT_XY stretches each image to fill the page, ignoring aspect ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(iv);
		}
	}

	class ImagePagerAdapter extends PagerAdapter {

		private List<View> views;

		public ImagePagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so an identity test is
			// enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position always maps to the same prebuilt view, so destroyItem only detaches
			// it, and it can be added again later.
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pageIndex) {
		// 设置引导页最后一个View监听
		if (pageIndex == pageViews.size() - 1) {
			pageViews.get(pageIndex).setOnClickListener(new GetStartedListener(this));
		}
	}

	private void setupStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			// Translucent status bar
			WindowManager.LayoutParams params = window.getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			window.setAttributes(params);
		}

		StatusBarHelper statusBarHelper = new StatusBarHelper(this);
		statusBarHelper.setTintEnabled(true);
		statusBarHelper.setTintResource(0);
	}
}
