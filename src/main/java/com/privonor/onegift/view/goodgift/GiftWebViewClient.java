/*
 * Page-load hook for GoodGiftContentActivity's web view. When a page finishes, it stops the
 * activity's loading animation and hides its loading view. If the activity holds script text in
 * jsCode, it runs that text in the page through a "javascript:" URL.
 */
package com.privonor.onegift.view.goodgift;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * GoodGiftContentActivity的WebViewClient
 */
class GiftWebViewClient extends WebViewClient {

	final GoodGiftContentActivity activity;

	GiftWebViewClient(GoodGiftContentActivity activity) {
		this.activity = activity;
	}

	// 页面加载完成后停止加载动画，并在页面中运行去广告脚本
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingAnimation.stop();
		activity.loadingView.setVisibility(View.GONE);
		// When jsCode is null nothing is injected, and the page is left as loaded.
		if (activity.jsCode != null) {
			view.loadUrl("javascript:" + activity.jsCode);
		}
	}
}
