/*
 * Web chrome client for GoodGiftContentActivity whose progress callback only passes the event on
 * to the default WebChromeClient behaviour.
 */
package com.privonor.onegift.view.goodgift;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**	
 * 自定义的WebChromeClient
 * 
 * 
 */
class GiftWebChromeClient extends WebChromeClient {
    final GoodGiftContentActivity activity;

    GiftWebChromeClient(GoodGiftContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
