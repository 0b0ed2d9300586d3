/*
 * Shows one strategy article. onCreate reads the title, counts, ids and URLs from the intent
 * extras. If the device is online, it starts HtmlParseThread and loads app_url into the WebView;
 * if the user is logged in, it also fetches the user's own strategy list through
 * ContentListCallback. The footer's love, comment and share buttons post a favourite toggle, open
 * CommentActivity or show SharePopup. Guests are sent to LoginActivity instead.
 */
package com.privonor.onegift.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.component.SharePopup;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.view.LoginActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ContentActivity extends VolleyBaseActivity implements View.OnClickListener{

	private TextView describeView;
	private ImageView headImage;
	private WebView webView;
	private LinearLayout loveLayout,commentLayout,shareLayout;
	TextView loveCountView;
	private TextView commentCountView,shareCountView;
	private String imgUrl,title;
	private ImageView backButton;
	Document document;
	Elements headElements,bodyElements,linkElements; 
	List<String> titleList,textList,linkList,imageList;
	String appUrl,love;
	private String comment;
	ImageView loadingImage;//块状图片加载中
	AnimationDrawable loadingAnimation;//块状图片加载中
	private LinearLayout swipeTipLayout;
	private LinearLayout noNetworkLayout,footLayout;
	private RelativeLayout contentLayout;
	private String share;
	private String shareUrl;
	List<Map<String,Object>> dataList;
	/**
	 * Snapshot of the login state taken from application in onCreate.
	 */
	boolean isLogin;
	String contentUrl;
	String uid,pclogin;
	ImageView loveImage;
	String conid;
	HistoryDbHelper dbHelper;
	ScrollView scrollView;
	String shareText;
	private BitmapUtils bitmapUtils;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Login state and ids are read before contentUrl is built, because the URL embeds uid and
		// pclogin.
		isLogin = application.isLogin();
		uid = application.getUid();
		pclogin = application.getPcLogin();
		dbHelper = application.getHelper();
		contentUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="+ uid +"&pclogin="+ pclogin;
		// setContentView must precede initViews, which looks views up by id; initData runs first
		// so the header values exist when they are shown at the end of onCreate.
		setContentView(R.layout.activity_content);
		dataList = new ArrayList<Map<String,Object>>();
		initData();
		initViews();
		// When offline, initViews has already shown the no-network layout, and loading waits for a
		// tap on it.
		if(isNetworkAvailable()){
           loadingAnimation.start();//开始加载动画
			loadContent();
		}
		if(isLogin){
			fetchData(contentUrl);
		}
		// The header and counts come from the extras, so they show even without network;
		// bitmapUtils shows the unloading drawable while loading or on failure.
		bitmapUtils.display(headImage, imgUrl);
		describeView.setText(title);
		loveCountView.setText(love);
		commentCountView.setText(comment);
		shareCountView.setText(share);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Expects the starting intent to carry extras; a missing key leaves the matching field
		// null.
		Bundle bundle = this.getIntent().getExtras();
		imgUrl = bundle.getString("imgurl");
		title = bundle.getString("title");
		love = bundle.getString("love");
		comment = bundle.getString("comment");
		share = bundle.getString("share");
		conid = bundle.getString("conid");
		appUrl = bundle.getString("app_url");
		shareUrl = bundle.getString("share_url");
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.item_strary_unloading);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.item_strary_unloading);
		titleList = new ArrayList<String>();
		textList = new ArrayList<String>();
		linkList = new ArrayList<String>();
		imageList = new ArrayList<String>();
	}
	
	/**
	 * 加载网页数据
	 */
	private void loadContent(){
		// The parser thread runs alongside the WebView load and is given this activity.
		HtmlParseThread thread = new HtmlParseThread(this);
		thread.start();
		// JavaScript and ContentWebViewClient are set before loadUrl, so the first load already
		// uses them.
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.setWebViewClient(new ContentWebViewClient(this));
		WebSettings webSettings = webView.getSettings(); 
		// LOAD_DEFAULT lets the WebView use its cache according to normal HTTP caching rules.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.loadUrl(appUrl);
	}
	
	/**
	 * 请求当前用户的攻略数据
	 */
	public void fetchData(String url){
		HttpUtils http = new HttpUtils(10000);
        // Cache expiry 0 makes every call reach the server instead of reusing an earlier reply.
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
		params.d("from","android");
		params.d("version",AppUtils.getVersionName(context));
		http.send(HttpRequest.HttpMethod.GET,url, params, new ContentListCallback(this));
	}
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		loadingImage = (ImageView) findViewById(R.id.content_view_loading);
		loadingImage.setImageResource(R.anim.loading_anim);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();// 加载
		scrollView = (ScrollView)findViewById(R.id.scrollView_content);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.smoothScrollTo(0, 20);
		headImage = (ImageView)findViewById(R.id.imageView_content_head);
		describeView = (TextView)findViewById(R.id.textView_content_describe);
		webView = (WebView)findViewById(R.id.webView_content);
		loveLayout = (LinearLayout)findViewById(R.id.layout_content_love);
		commentLayout = (LinearLayout)findViewById(R.id.layout_content_comment);
		shareLayout = (LinearLayout)findViewById(R.id.layout_content_share);
		loveCountView = (TextView)findViewById(R.id.textView_content_love);
		commentCountView = (TextView)findViewById(R.id.textView_content_comment);
		shareCountView = (TextView)findViewById(R.id.textView_content_share);
		backButton = (ImageView)findViewById(R.id.imageview_content_back);
		loveImage = (ImageView)findViewById(R.id.imageview_content_love);
		swipeTipLayout = (LinearLayout)findViewById(R.id.tip_swipe_back);
		footLayout = (LinearLayout)findViewById(R.id.layout_content_foot);
		noNetworkLayout = (LinearLayout)findViewById(R.id.home_content_no_network);
		contentLayout = (RelativeLayout)findViewById(R.id.relativeLayout_content);
		// The no-network layout and its click listener are set up only when offline, so a screen
		// opened online has no retry tap.
		if(!isNetworkAvailable()){
			loadingImage.setVisibility(View.GONE);// 加载
			noNetworkLayout.setVisibility(View.VISIBLE);
			footLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			noNetworkLayout.setOnClickListener(this);
		}
		loveLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// While the first-time flag is set, back shows the swipe-back tip instead of leaving.
		// After that it steps back through WebView history and leaves only when there is none.
		case R.id.imageview_content_back:
			if(application.isSwapeFirstTime()){
				swipeTipLayout.setVisibility(View.VISIBLE);
				swipeTipLayout.setOnClickListener(this);
			}else{
				if(webView.canGoBack()){
					webView.goBack();
				}else{
					MobclickAgent.onEvent(context, "Click_StratrgyDtlBackParentsView");
					finish();
				}
			}
			break;
		case R.id.layout_content_love://设置爱心的点击事件
			// The POST is built from uid, token, pclogin and conid, and its reply goes to
			// LoveToggleCallback. Guests go to login with request code 1111 instead.
			if(isLogin){
				HttpUtils http = new HttpUtils();
		        RequestParams params = new RequestParams();
				params.d("uid",application.getUid());
				params.d("token",application.getAccessToken());
				params.d("pclogin",application.getPcLogin());
				params.d("id",conid);
				params.d("from","android");
				params.d("version",AppUtils.getVersionName(context));
				http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/api/in/index.php?c=fav&a=doFavStrategy", params, new LoveToggleCallback(this));
			}else{
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				startActivityForResult(intent,1111);
			}
			break;
		case R.id.layout_content_comment: //设置评论的点击事件
			  MobclickAgent.onEvent(context, "Click_CommentBtn");
			  // Commenting needs a login: logged-in users open CommentActivity with this conid,
			  // and others go to login with request code 1111.
			  if(isLogin){
				  Intent intent = new Intent();
				  intent.setClass(context, CommentActivity.class);
				  intent.putExtra("conid", conid);
				  startActivity(intent);
			  }else{
				  Intent intent = new Intent();
				  intent.setClass(context, LoginActivity.class);
				  startActivityForResult(intent, 1111);
			  }
			break;
		case R.id.layout_content_share: //设置分享的点击事件
            new SharePopup(this, shareLayout, shareUrl, title, shareText, imgUrl).show(AppUtils.SHARE_ICONS, AppUtils.SHARE_LABELS);
			break;
		case R.id.home_content_no_network://无网络
			// Retry tap: rechecks the network and, once it is back, restores the layouts and
			// reruns the same loads as onCreate.
			if(isNetworkAvailable()){
				  noNetworkLayout.setVisibility(View.GONE);
				  footLayout.setVisibility(View.VISIBLE);
				  contentLayout.setVisibility(View.VISIBLE);
				  loadingImage.setVisibility(View.VISIBLE);
				  loadingAnimation.start();
				  if(isLogin){
					  fetchData(contentUrl);
				  }
				  loadContent();
			  }else{
				  noNetworkLayout.setVisibility(View.VISIBLE);
				  footLayout.setVisibility(View.GONE);
				  contentLayout.setVisibility(View.GONE);
			  }
			break;
		case R.id.tip_swipe_back:
			// Dismissing the tip clears the first-time flag, so later back taps act normally.
			application.setSwapeFirstTime(false);
			swipeTipLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断当前网络是否可用
	 */
	public boolean isNetworkAvailable(){
		// A connecting network counts as available; no active network counts as unavailable.
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
        	result = networkInfo.isConnectedOrConnecting();
        }
        return result;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, whatever the request code; 1112 is forwarded to
        // ContentHandler as message 0.
        switch (resultCode){
        case 1112:
        	Message message = handler.obtainMessage();
        	message.what = 0;
        	handler.sendMessage(message);
        	break;
		}
	}

	/**
	 * Initialised during construction, before onCreate, so the handler exists before any result
	 * can arrive.
	 */
	private Handler handler = new ContentHandler(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // With no WebView history, back shows the swipe tip the first time and returns false;
	    // otherwise it finishes. With history, it goes back one page and returns true.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && !webView.canGoBack()) {// 点击返回事件
	    	 if(application.isSwapeFirstTime()){// 提示滑动退出
	    		 swipeTipLayout.setVisibility(View.VISIBLE);
				 swipeTipLayout.setOnClickListener(this);
	    		}else{
	    			finish();
	    			return super.onKeyDown(keyCode, event);
	    		}
	     }else if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()){// 当前有网页则回退到前一个网页
	    	 webView.goBack();
	         return true;
	     }
	     return false;
	    }
	@Override
	public void finish() {
		// Every call to finish returns love and conid with result code 2001. SpecialTopicActivity
		// reads both on that code to update the row it opened.
		Intent intent = new Intent();
		intent.putExtra("love", love);
		intent.putExtra("conid", conid);
		setResult(2001, intent);
		super.finish();
	}
	
	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return super.getSwipeBackLayout();
	}
	@Override
	public void scrollToFinishActivity() {
		super.scrollToFinishActivity();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Marks the start of this screen for MobclickAgent page statistics; onPause ends it with
		// the same name, so the two names must match.
		MobclickAgent.onPageStart("攻略内容页"); 
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("攻略内容页"); 
	}
}
