/*
 * Sends every link tapped in ContentActivity's web page to GoodGiftContentActivity instead of
 * loading it in the WebView. When the URL matches a scraped link it adds that link's title,
 * picture and description to the intent. When the page finishes loading it swaps the loading image
 * for the content.
 */
package com.privonor.onegift.view.home;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privonor.onegift.view.goodgift.GoodGiftContentActivity;

/**
 * ContentActivity的WebViewClient
 *
 */
class ContentWebViewClient extends WebViewClient {

	final ContentActivity activity;

	ContentWebViewClient(ContentActivity activity) {
		this.activity = activity;
	}

	// 覆写监听,该方法是当加载html的时候，如果遇到url，便会调用此方法。通过返回值与否，来
	// 控制内容再次在原html中加载，还是重新打开新的浏览器，才去网络中的url。
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent_Content = new Intent();

		if (activity.linkList.size() > 0) {
			// Starts at 1, so linkList entry i pairs with titleList and imageList entry i-1 and
			// with textList entry 2(i-1)+1. For example, i = 3 uses title 2, image 2 and text 5. A
			// URL with no match gets no title, picture or description extras.
			for (int i = 1; i < activity.linkList.size(); ++i) {
				// 判断是否与提供的地址相等
				if (url.equals(activity.linkList.get(i))) {
					intent_Content.putExtra("title", activity.titleList.get(i - 1));
					intent_Content.putExtra("pictUrl", activity.imageList.get(i - 1));
					intent_Content.putExtra("describe", activity.textList.get((i - 1) * 2 + 1));
				}
			}
		}

		intent_Content.putExtra("fromwhere", "contentactivity");
		intent_Content.putExtra("tkUrl", url);
		// The class is set with the static ContentActivity.activity as context, while the launch
		// goes through the stored activity field.
		intent_Content.setClass(ContentActivity.activity, GoodGiftContentActivity.class);
		activity.startActivity(intent_Content);
		return true;// 告诉webView不再执行任何像打开本地浏览器这样子的动作
	}

	// 页面加载完成后，向界面分配相应的数据
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Stops the animation before hiding its image, then reveals the scroll view holding the
		// rendered page.
		activity.loadingAnimation.stop();
		activity.loadingImage.setVisibility(View.GONE);
		activity.scrollView.setVisibility(View.VISIBLE);
	}

}
