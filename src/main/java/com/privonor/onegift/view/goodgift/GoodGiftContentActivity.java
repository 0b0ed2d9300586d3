/*
 * Shows a product page in a WebView, with a title bar, back and share buttons, and a looping
 * loading animation. The page address, title, picture, description and origin come from the
 * launching intent, and the share listener reads these fields straight from the activity. With no
 * connection at start, a no-network layout replaces the page, and tapping it retries once a
 * connection exists. Each load first reads a script text from external storage into jsCode, then
 * attaches fresh chrome and view clients before loading productUrl.
 */
package com.privonor.onegift.view.goodgift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.component.SdCardHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class GoodGiftContentActivity extends VolleyBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    ImageView shareButton;
    WebView webView;
    ImageView loadingView;
    AnimationDrawable loadingAnimation;

    /**
     * productUrl, title, pictureUrl, description and fromWhere are package-visible so
     * ShareClickListener can build its popup from them.
     */
    String productUrl;
    String title;
    String pictureUrl;
    String fromWhere;
    String description;
    /**
     * Filled by loadWebPage before the web clients are attached; if reading throws, it keeps its
     * earlier value.
     */
    String jsCode;

    private LinearLayout noNetworkLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_gift_content);
        // 读取上个界面传来的信息和布局文件中的所有控件
        Intent intent = getIntent();

        productUrl = intent.getStringExtra("tkUrl");
        title = intent.getStringExtra("title");
        pictureUrl = intent.getStringExtra("pictUrl");
        description = intent.getStringExtra("describe");

        fromWhere = intent.getStringExtra("fromwhere");

        titleView = (TextView) findViewById(R.id.textView_giftcontent_title);
        backButton = (ImageView) findViewById(R.id.imageview_giftcontent_back);
        shareButton = (ImageView) findViewById(R.id.imageview_giftcontent_share);

        loadingView = (ImageView) findViewById(R.id.goodgiftcontent_view_loading);
        noNetworkLayout = (LinearLayout) findViewById(R.id.good_gift_content_no_network);

        webView = (WebView) findViewById(R.id.webView_gift_content);

        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // 1024 * 1024 * 8 = 8,388,608 bytes of application cache, kept under the app's own cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);

        // 读取布局文件中的图片数组，正在加载详情页中使用
        loadingView.setImageResource(R.anim.loading_anim);
        if (isNetworkAvailable()) {
            // 如果网络可用，则获取图片数组，并开始播放动画
            loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
            loadingAnimation.start();
            loadWebPage();
        } else {
            // 如果网络不可用，则无网络提示图片
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }

        // 添加监听事件
        backButton.setOnClickListener(this);
        noNetworkLayout.setOnClickListener(this);
        shareButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Each call reads the script again and installs a new GiftWebChromeClient and
     * GiftWebViewClient before loading productUrl, so a retry from the no-network layout replaces
     * the clients too.
     */
    private void loadWebPage() {
        // Any exception from reading the script is swallowed, so a read failure leaves jsCode
        // unchanged and the page still loads.
        try {
            jsCode = new JsFileLoader().readScript();
        } catch (Exception e) {

        }

        webView.setWebChromeClient(new GiftWebChromeClient(this));
        // 使用自定义的WebViewClient
        webView.setWebViewClient(new GiftWebViewClient(this));
        webView.loadUrl(productUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the time the page is shown, so the two
        // page names must stay identical.
        MobclickAgent.onPageStart("攻略内容页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("攻略内容页");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.imageview_giftcontent_back:
                MobclickAgent.onEvent(activity, "Click_BoutiqueDtlBackParentsView");
                this.finish();
                break;

            case R.id.good_gift_content_no_network:
                // Without a connection the tap does nothing and the no-network layout stays on
                // screen.
                if (isNetworkAvailable()) {
                    webView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                    // 如果网络可用，则获取图片数组，并开始播放动画
                    loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
                    loadingAnimation.start();
                    loadWebPage();
                }
                break;
        }
    }

    /**
     * Returns true when an active network exists and is connected or still connecting; a null
     * NetworkInfo means no active network and gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null) && info.isConnectedOrConnecting();
    }

    /**
     * Reads the file JS.txt in the OneGift folder under the SD card path and decodes its bytes as
     * UTF-8.
     */
    class JsFileLoader {
        @JavascriptInterface
        public String readScript() {
            String fileName = SdCardHelper.getSdCardPath() + File.separator + "OneGift/JS.txt";
            String jsCode;
            byte[] b = SdCardHelper.readFileBytes(fileName);
            try {
                jsCode = new String(b, "utf-8");
                return jsCode;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
