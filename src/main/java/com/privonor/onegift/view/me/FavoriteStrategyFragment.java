/*
 * Shows the signed-in user's favorited strategies in a list, working with StrategyLoadCallback,
 * FavoriteDeleteCallback and RefreshHandler. loadStrategies sends a GET built from the session uid
 * and pclogin. StrategyLoadCallback then refills the shared favorites list and toggles the
 * loading, empty and no-network views, which are package fields so it can reach them. Removing an
 * item deletes its conid from the local table and then posts to the server; FavoriteDeleteCallback
 * reloads the list when that succeeds. A result code of 2001 from the content screen also triggers
 * a reload through the handler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.privonor.onegift.R;
import com.privonor.onegift.adapter.StrategyAdapter;
import com.privonor.onegift.base.BaseFragment;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.view.home.ContentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteStrategyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, StrategyAdapter.OnItemClickListener {

	StrategyAdapter adapter;
	/**
	 * Shared backing list that StrategyLoadCallback clears and refills in place; item click
	 * positions index into it, so it must stay the same instance the adapter holds.
	 */
	List<Map<String, Object>> favorites;
	ListView strategyList;
	ImageView noGradeImage;
	LinearLayout noNetworkLayout;
	ImageView loadingImage;
	AnimationDrawable loadingAnim;
	private HistoryDbHelper dbHelper;
	
	private Handler handler = new RefreshHandler(this);
	
	private String requestUrl;
	private HttpUtils httpUtils;
	private String userId;
	private String pcLoginId;
	/**
	 * Sampled once in onCreateView; the retry click and the delete action reuse this value instead
	 * of checking connectivity again.
	 */
	private boolean hasNetwork;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbHelper = sessionStore.getHelper();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		hasNetwork = isNetworkAvailable();
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_strategy, container, false);		
		strategyList = (ListView) layout.findViewById(R.id.pulltorefreshlistview_strategy_list);
		strategyList.setVerticalScrollBarEnabled(false);
		noGradeImage = (ImageView) layout.findViewById(R.id.imageView_strategy_no_grade);
		noNetworkLayout = (LinearLayout) layout.findViewById(R.id.strategy_no_network);
		noNetworkLayout.setOnClickListener(this);
		loadingImage = (ImageView) layout.findViewById(R.id.strateg_view_loading);
		loadingImage.setImageResource(R.anim.loading_anim);
		loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
		favorites = new ArrayList<Map<String, Object>>();
		if (hasNetwork) {
			loadingAnim.start();
			loadingImage.setVisibility(View.VISIBLE);
			loadStrategies();
		} else {
			// Offline, no request is sent and only the empty-list image is shown.
			noGradeImage.setVisibility(View.VISIBLE);
		}
		adapter = new StrategyAdapter(favorites, getActivity(), this);
		strategyList.setAdapter(adapter);
		strategyList.setOnItemClickListener(this);
		return layout;
	}
	
	public void loadStrategies(){
		userId = sessionStore.getUid();
		pcLoginId = sessionStore.getPcLogin();
		requestUrl = "http://www.app-server.example/api/in/index.php?c=my&uid=" + userId
		+ "&pclogin=" + pcLoginId;
		// Sets a 10000 ms timeout. A cache expiry of 0 keeps each reload from being answered by
		// the xUtils response cache.
		httpUtils = new HttpUtils(10000);
		httpUtils.configCurrentHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.d("from", "android");
		params.d("version", AppUtils.getVersionName(getActivity()));
		// StrategyLoadCallback replaces the contents of favorites with the parsed reply.
		httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, params, new StrategyLoadCallback(this));	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(getActivity(), "LoggedClick_FavoriteStrategy");
		Intent intent = new Intent();
		intent.setClass(getActivity(), ContentActivity.class);
		Bundle bundle = new Bundle();
		// Each value is turned into a string with + "", so a missing key becomes the text "null"
		// instead of throwing.
		bundle.putString("title", favorites.get(position).get("title")
				+ "");
		bundle.putString("imgurl", favorites.get(position).get("imgurl")
				+ "");
		bundle.putString("love", favorites.get(position).get("love")
				+ "");
		bundle.putString("comment", favorites.get(position).get("comment")
				+ "");
		bundle.putString("share", favorites.get(position).get("share")
				+ "");
		bundle.putString("conid", favorites.get(position).get("conid")
				+ "");
		bundle.putString("app_url", favorites.get(position).get("app_url")
				+ "");
		bundle.putString("share_url", favorites.get(position).get("share_url")
				+ "");
		intent.putExtras(bundle);
		// Launched from the outermost ancestor fragment with request code 2000; onActivityResult
		// here treats result code 2001 as a reload request.
		getRootFragment().startActivityForResult(intent, 2000);
	}

	@Override
	public void onItemClick6(View view, int position) {
		if (hasNetwork) {
			deleteFromDatabase(position);
			HttpUtils http = new HttpUtils(10000);
			RequestParams params = new RequestParams();
			params.d("uid", sessionStore.getUid());
			params.d("token", sessionStore.getAccessToken());
			params.d("pclogin", sessionStore.getPcLogin());
			// The server id is the item's conid, the same key used for the local delete; a missing
			// conid makes toString throw.
			params.d("id", favorites.get(position).get("conid").toString());
			params.d("from", "android");
			params.d("version", AppUtils.getVersionName(getActivity()));
			http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/api/in/index.php?c=fav&a=doFavStrategy", params, new FavoriteDeleteCallback(this));						
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so any returning activity that reports 2001
		// causes a reload.
		switch (resultCode) {
		case 2001://刷新列表
			// Posts message 100 to RefreshHandler instead of calling loadStrategies directly, so
			// the reload runs on a later pass of the handler's message loop.
			Message message = handler.obtainMessage();
			message.what = 100;
			handler.sendMessage(message);
			break;

		default:
			break;
		}
	}
	
	private Fragment getRootFragment(){
		Fragment fragment = getParentFragment();
		// Requires this fragment to be nested: if getParentFragment() is null at the start, this
		// line throws.
		while (fragment.getParentFragment() != null) {
			fragment = fragment.getParentFragment();
		}
		return fragment;
	}
	
	/**
	 * 删除本地收藏的攻略id
	 */
	private void deleteFromDatabase(int position){
		// Parameterized delete keyed by conid; it removes every local row with that id.
		String sql = "delete from collect_strargey_conid where conid = ?";
		String[] args = {favorites.get(position).get("conid").toString()};
		dbHelper.execSql(sql, args);
	}
	

	@Override
	public void onClick(View v) {
		// Retry tap on the no-network layout, gated by the hasNetwork value captured in
		// onCreateView.
		if (hasNetwork) {
			noNetworkLayout.setVisibility(View.GONE);
			loadingAnim.start();
			loadingImage.setVisibility(View.VISIBLE);
			loadStrategies();
		} else {
			noGradeImage.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Page timing starts here and is ended by the matching call in onPause.
		MobclickAgent.onPageStart("攻略收藏界面");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("攻略收藏界面");
	}

}
