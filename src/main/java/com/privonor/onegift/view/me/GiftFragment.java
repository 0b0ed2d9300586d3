/*
 * Lists the user's favourite gifts in a grid. onCreateView reads the login state, uid and pclogin
 * from sessionStore and builds giftUrl; when logged in it starts the loading animation and calls
 * loadGifts. The reply goes to GiftLoadCallback, which refills the shared gifts list and toggles
 * the loading, empty and no-network views. The adapter's remove click deletes the local record and
 * posts a remove request, whose FavoriteCallback reloads the list; without login the click opens
 * LoginActivity for a result. A result code of 1112 rebuilds the URL and posts a reload through
 * GiftHandler.
 */
package com.privonor.onegift.view.me;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonor.onegift.R;
import com.privonor.onegift.adapter.GiftAdapter;
import com.privonor.onegift.base.BaseFragment;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.view.LoginActivity;
import com.privonor.onegift.view.goodgift.GoodGiftContentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,GiftAdapter.GiftItemClickListener{

	private String uid;
	private String pcLogin;
	private boolean loggedIn;

	/**
	 * These views and the adapter are package-private so that GiftLoadCallback can update them
	 * directly.
	 */
	LinearLayout noNetworkLayout;
	
	ImageView noGradeImage;

	GridView gridView;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	/**
	 * The one list shared by the adapter and both callbacks. GiftLoadCallback clears and refills
	 * it in place, and item clicks index into it by grid position.
	 */
	List<Map<String, Object>> gifts;
	
	GiftAdapter adapter;

	private HttpUtils httpUtils;
	private String giftUrl;

	private HistoryDbHelper dbHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = sessionStore.getHelper();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Login values are read each time the view is created, so a rebuilt view picks up a newer
		// login.
		loggedIn = sessionStore.isLogin();
		uid = sessionStore.getUid();
		pcLogin = sessionStore.getPcLogin();

		// uid and pclogin travel in the URL query; loadGifts sends from and version separately.
		giftUrl = "http://www.shop-api.example/api/in/index.php?c=my&a=gift" + "&uid=" + uid
				+ "&pclogin=" + pcLogin;
		
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gift, container, false);
		
		// 初始化控件
		gridView = (GridView) view.findViewById(R.id.gridview_gift_list);
		gridView.setVerticalScrollBarEnabled(false);
		noNetworkLayout=(LinearLayout) view.findViewById(R.id.gift_no_network);
		noNetworkLayout.setOnClickListener(this);
		noGradeImage=(ImageView) view.findViewById(R.id.imageView_gift_no_grade);
		
		loadingImage = (ImageView) view.findViewById(R.id.gift_view_loading);// 显示加载中
		// The loading_anim resource is set as the image so that its drawable can be cast to
		// AnimationDrawable.
		loadingImage.setImageResource(R.anim.loading_anim);
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		
		// loadGifts only sends the request. The reply arrives asynchronously, after the adapter
		// below exists, so the callback can call adapter.updateData.
		gifts = new ArrayList<>();
		
		if (loggedIn) {
			loadingAnimation.start();
			loadingImage.setVisibility(View.VISIBLE);
			loadGifts();
		}else {
			// When logged out, only the empty image is shown and no request is made.
			noGradeImage.setVisibility(View.VISIBLE);
		}
		
		adapter = new GiftAdapter(gifts, getActivity(), loggedIn, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		
		return view;
	}
	
	/**
	 * Creates a new client on each call with cache expiry 0, so every reload fetches fresh data
	 * instead of a cached reply. It is called from onCreateView, the retry click, GiftHandler and
	 * FavoriteCallback.
	 */
	final void loadGifts() {

		httpUtils = new HttpUtils(10000);
		httpUtils.configCurrentHttpCacheExpiry(0L);

		RequestParams params = new RequestParams();

		params.d("from", "android");

		params.d("version",
				AppUtils.getVersionName(getActivity()));

		httpUtils.send(HttpRequest.HttpMethod.GET, giftUrl, params,
				new GiftLoadCallback(this));

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Message message = handler.obtainMessage();
		
		switch (resultCode) {
		// Only result code 1112 triggers a reload; every other result code is ignored.
		case 1112:
			// 登录后按新的登录信息重新加载
			loggedIn = sessionStore.isLogin();
			giftUrl = "http://www.shop-api.example/api/in/index.php?c=my&a=gift" + "&uid=" + sessionStore.getUid()
					+ "&pclogin=" + sessionStore.getPcLogin();
			// The reload is posted with what 0 to GiftHandler rather than called directly, so
			// loadGifts runs from the handler's message queue.
			message.what = 0;
			handler.sendMessage(message);
			
			break;
		
		default:
			break;
		}
		
	}
	
	/**
	 * Created with the fragment, so it already exists when onActivityResult runs.
	 */
	private Handler handler=new GiftHandler(this);
	
	private Fragment getRootFragment() {
        Fragment fragment = getParentFragment();
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(getActivity(), "LoggedClick_FavoriteGift");
		
		Intent intent = new Intent();
		intent.setClass(getActivity(), GoodGiftContentActivity.class);
		// Each map must contain tkUrl, title and pictUrl; a missing key yields null, and toString
		// then throws.
		intent.putExtra("tkUrl", gifts.get(position).get("tkUrl").toString());
		intent.putExtra("title", gifts.get(position).get("title").toString());
		intent.putExtra("pictUrl", gifts.get(position).get("pictUrl").toString());
		intent.putExtra("fromwhere", "giftfragment");
		startActivity(intent);
		
	}

	@Override
	public void onItemClick5(View view, int position) {
		
		if (loggedIn) {
			
			// The local record is deleted before the server request is sent, so it stays deleted
			// even if the request fails.
			dbHelper.execSql("delete from collect_goodgift_conid where conid = ?", new String[]{gifts.get(position).get("id").toString()});
			
			HttpUtils httpUtils = new HttpUtils(10000);

			RequestParams params = new RequestParams();

			// Unlike loadGifts, this request carries the access token and reads uid and pclogin
			// fresh from sessionStore.
			params.d("uid", sessionStore.getUid());
			params.d("token", sessionStore.getAccessToken());
			params.d("pclogin", sessionStore.getPcLogin());
			params.d("id", gifts.get(position).get("id").toString());
			params.d("from", "android");
			params.d("version",
					AppUtils.getVersionName(getActivity()));

			// On a "200" status, FavoriteCallback calls loadGifts, so the grid refreshes from the
			// server instead of removing the item locally.
			httpUtils.send(HttpRequest.HttpMethod.POST,
					"http://www.shop-api.example/api/in/index.php?c=fav&a=doFavHotProduct", params,
					new FavoriteCallback(this));
			
		}else {
			
			Intent intent=new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			//给登陆页传递请求码
			startActivityForResult(intent, 1111);
			
		}
		
		
	}
	
	

	@Override
	public void onClick(View v) {
		// In this class only noNetworkLayout registers this listener. Retrying hides that layout,
		// starts the animation and reloads; when logged out, it only shows the loading image.
		if (loggedIn) {
			noNetworkLayout.setVisibility(View.GONE);
			
			loadingAnimation.start();
			loadingImage.setVisibility(View.VISIBLE);
			loadGifts();
		}else {
			loadingImage.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("好物收藏界面"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("好物收藏界面");
	}
	
}
