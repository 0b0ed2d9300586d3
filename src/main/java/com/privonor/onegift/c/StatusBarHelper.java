/*
 * Adds one tinted view over the status-bar area of the decor view; callers toggle it and set its
 * background.
 */
package com.privonor.onegift.c;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the area under a translucent status bar: a view of the status bar's height at the top of
 * the decor view, coloured with a resource.
 */
public class StatusBarHelper {

	private final View tintView;

	public StatusBarHelper(Activity activity) {
		int height = 0;
		// Height stays 0 when the platform has no status_bar_height dimension, leaving the view
		// with no height.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP);
		tintView = new View(activity);
		// Starts hidden, so nothing shows until setTintEnabled(true).
		tintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(tintView, params);
	}

	public void setTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * @param resId 颜色或图片资源，0为透明
	 */
	public void setTintResource(int resId) {
		tintView.setBackgroundResource(resId);
	}
}
