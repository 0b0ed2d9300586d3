/*
 * WebView client for the ad page: when a page finishes loading, it stops the loading animation and
 * swaps the AdsActivity's loading view for its web view.
 */
package com.privonor.onegift.view.home;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 广告页WebViewClient
 * */
class AdsWebViewClient extends WebViewClient
{
	final AdsActivity activity;

	AdsWebViewClient(AdsActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		activity.loadingAnimation.stop();
		activity.loadingView.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
	}
}
