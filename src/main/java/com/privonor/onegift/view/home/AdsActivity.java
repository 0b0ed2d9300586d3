/*
 * Shows an advertisement page in a WebView with a title bar, back and share buttons, a loading
 * animation and a no-network layout. Intent extras supply the title, page address and picture.
 * When a connection exists, an AdsMetaLoader is started alongside the page load, and imageUrls
 * decides what the share button sends. Without a connection the share button is made unclickable,
 * and tapping the no-network layout retries the whole load.
 */
package com.privonor.onegift.view.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.component.SharePopup;
import com.privonor.onegift.c.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

// 广告的详细内容页面
public class AdsActivity extends VolleyBaseActivity implements View.OnClickListener {
    // 定义界面中需要的控件
    private TextView titleView;
    private ImageView backButton, shareButton;
    WebView webView;
    String adUrl;
    private String adTitle, adId, picUrl, updateTime, orderNum;
    Document document;
    Elements elements;
    /**
     * Starts empty; the share click treats its last three entries as title, picture address and
     * description.
     */
    List<String> imageUrls;
    private String shareTitle, shareDescription, sharePicUrl;

    private LinearLayout noNetworkLayout;
    ImageView loadingView;
    AnimationDrawable loadingAnimation;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);

        titleView = (TextView) findViewById(R.id.textView_ads_title);
        backButton = (ImageView) findViewById(R.id.imageview_ads_back);
        shareButton = (ImageView) findViewById(R.id.imageview_ads_share);
        webView = (WebView) findViewById(R.id.webView_ads_content);
        noNetworkLayout = (LinearLayout) findViewById(R.id.ads_content_no_network);
        loadingView = (ImageView) findViewById(R.id.ads_content_loading);
        loadingView.setImageResource(R.anim.loading_anim);

        // 设置网页垂直方向滚动条不显示
        webView.setVerticalScrollBarEnabled(false);
        // 获取上一个界面传来的标题，地址等信息
        readIntentExtras();
        // 设置界面的标题
        titleView.setText(adTitle);

        // 实现监听事件
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        noNetworkLayout.setOnClickListener(this);

        // 设置可以支持JS
        webView.getSettings().setJavaScriptEnabled(true);

        // 设置自定义WebViewClient
        webView.setWebViewClient(new AdsWebViewClient(this));

        webView.setWebChromeClient(new WebChromeClient());

        // 设置WebView的cache模式
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // 判断是否有网络，如果有，则进行解析，获取网络，如果没有则显示无网络提示
        if (isNetworkAvailable()) {
            shareButton.setClickable(true);
            // loadingAnimation was fetched in readIntentExtras, so that call has to stay before
            // this one.
            loadingAnimation.start();
            startDataLoad();
            webView.loadUrl(adUrl);
        } else {
            shareButton.setClickable(false);
            noNetworkLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.GONE);
        }

    }

    // 读取上个页面的intent
    private void readIntentExtras() {
        // The cast only works because onCreate put the animation resource on loadingView before
        // calling this method.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        adId = getIntent().getStringExtra("id");
        adTitle = getIntent().getStringExtra("title");
        adUrl = getIntent().getStringExtra("url");
        picUrl = getIntent().getStringExtra("pic");
        updateTime = getIntent().getStringExtra("update_time");
        orderNum = getIntent().getStringExtra("order_num");
        // Starting with an empty list makes the share click fall back to the intent's title and
        // picture until the list holds more than three entries.
        imageUrls = new ArrayList<String>();
    }

    private void startDataLoad() {
        // 开始加载并解析数据
        AdsMetaLoader aml = new AdsMetaLoader(this);
        aml.start();
    }

    @Override
    public void onClick(View arg0) {
        // 对页面控件实现监听，实现点击事件
        switch (arg0.getId()) {
            // 点击了返回按钮
            case R.id.imageview_ads_back:
                this.finish();
                break;
            // 点击了分享按钮
            case R.id.imageview_ads_share:
                // The last three entries are used only when the list has more than three and the
                // third from the end is not null. For example, with 5 entries, index 2 gives the
                // title, 3 the picture and 4 the description. Otherwise the intent's title and
                // picture are used, with the title doubling as description.
                if (imageUrls.size() > 3 && imageUrls.get(imageUrls.size() - 3) != null) {
                    shareTitle = imageUrls.get(imageUrls.size() - 3);
                } else {
                    shareTitle = adTitle;
                }
                if (imageUrls.size() > 3 && imageUrls.get(imageUrls.size() - 3) != null) {
                    sharePicUrl = imageUrls.get(imageUrls.size() - 2);
                } else {
                    sharePicUrl = picUrl;
                }
                if (imageUrls.size() > 3 && imageUrls.get(imageUrls.size() - 3) != null) {
                    shareDescription = imageUrls.get(imageUrls.size() - 1);
                } else {
                    shareDescription = adTitle;
                }

                SharePopup sharePopup = new SharePopup(this, shareButton, adUrl, shareTitle, shareDescription,
                        sharePicUrl);
                // Uses the SHARE_ICONS_WECHAT and SHARE_LABELS_WECHAT sets, unlike the gift page,
                // which shows SHARE_ICONS and SHARE_LABELS.
                sharePopup.show(AppUtils.SHARE_ICONS_WECHAT, AppUtils.SHARE_LABELS_WECHAT);
                break;
            // 点击无网络
            case R.id.ads_content_no_network:
                // 再次判断是否有网络
                if (isNetworkAvailable()) {
                    // 如果有网络开始解析
                    startDataLoad();
                    shareButton.setClickable(true);
                    noNetworkLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    webView.loadUrl(adUrl);
                    // 如果没网络,显示无网络信息页面
                } else {
                    shareButton.setClickable(false);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Returns true while the active network is connected or connecting; no active network gives
     * null info and false.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null) && info.isConnectedOrConnecting();
    }
}
