/*
 * Lists the strategies of one topic. onCreate reads the title, pro_ids, sid and ssid from the
 * extras, then requests the list for those ids and the user's own strategy list, and binds both
 * lists to a ClassifyListAdapter. Tapping a row records its conid in browser_conid and opens
 * ContentActivity. The love icon toggles a row in collect_strargey_conid, updates the count on
 * screen and posts the toggle. Results from login and from ContentActivity are passed on to
 * SpecialTopicHandler.
 */
package com.privonor.onegift.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.adapter.ClassifyListAdapter;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.base.ViewFinder;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.view.LoginActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialTopicActivity extends VolleyBaseActivity implements 
View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener,ClassifyListAdapter.ClassifyItemClickListener {
	
	private String title,proIds;
	/**
	 * Last known love count for row clickPosition, taken from a tapped love icon or from
	 * ContentActivity's result; onItemClick sends it instead of itemList's value only for that
	 * row.
	 */
	String love;
	private TextView titleView;
	private ImageView backButton;
	ImageView loadingImage;
	ListView listView;
	ClassifyListAdapter adapter;
	List<Map<String, Object>> itemList;
	List<Map<String, Object>> dataList;
	private Context context;
	String listUrl;
	private HttpUtils httpUtils;
	HistoryDbHelper dbHelper;
	String userId,pcLogin,myUrl,conid;
	boolean isLogin = false;
	private int ssid;
	/**
	 * Double-tap state for the title: the time of the first press of a pair, the time of the
	 * second, and the number of presses in the current run.
	 */
	private long lastClickTime, secondClickTime;
	private int clickCount = 0;
	private HashMap<String, String> eventParams = new HashMap<String, String>();// 用于友盟数据统计
	AnimationDrawable loadingAnimation;
	LinearLayout noNetworkLayout;
	private int clickPosition;
	/**
	 * Row opened most recently; copied to clickPosition when ContentActivity returns.
	 */
	int selectedPosition;
	private int sid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_topic);
		isLogin = application.isLogin();
		userId = application.getUid();
		pcLogin = application.getPcLogin();
		dbHelper = application.getHelper();
		myUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="+ userId +"&pclogin="+ pcLogin;
		context = this;
		itemList = new ArrayList<Map<String,Object>>();
		dataList = new ArrayList<Map<String,Object>>();
		// initViews must run before the extras are applied, since titleView is set from them.
		initViews();
		Bundle extras = getIntent().getExtras();
		title = extras.getString("title");
		proIds = extras.getString("pro_ids");
		eventParams.put("type", title);
		sid = extras.getInt("sid");
		ssid = extras.getInt("ssid");
		titleView.setText(title);
		listUrl = "http://www.app-server.example/api/in/index.php?c=strategy&a=strategyList&ids="+ proIds;
		// Both requests go out before the adapter is set; each callback is given this activity.
		loadingAnimation.start();
		requestList(listUrl);
		requestMyData(myUrl);
		// The adapter gets itemList and dataList, which are still empty here, plus this activity
		// as the love-icon listener and dbHelper.
		adapter = new ClassifyListAdapter(itemList, context, dataList, this, dbHelper);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		titleView.setOnTouchListener(this);
	}
	
	private void initViews(){
		titleView = (TextView)findViewById(R.id.textView_topic_item_title);
		backButton = (ImageView)findViewById(R.id.imageview_topic_item_back);
		noNetworkLayout = (LinearLayout)findViewById(R.id.topic_no_network);
		noNetworkLayout.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.listview_topic_item_list);
		// The list is hidden at start, and loadingImage carries the loading animation.
		listView.setVisibility(View.GONE);
		loadingImage = (ImageView)findViewById(R.id.content_topic_loading);
	    loadingImage.setImageResource(R.anim.loading_anim);
	    loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
	}
	/**
	 * 加载数据
	 */
	public void requestList(String url){
		// Each call replaces the httpUtils field; cache expiry 0 makes every request reach the
		// server.
		httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.d("from","android");
		params.d("version",AppUtils.getVersionName(context));
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new SpecialTopicLoadCallback(this));
	}
	
	/**
	 * 请求当前用户的攻略数据
	 */
	public void requestMyData(String url){
		HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
		params.d("from","android");
		params.d("version",AppUtils.getVersionName(context));
		http.send(HttpRequest.HttpMethod.GET, url, params, new SpecialTopicListCallback(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_topic_item_back:
			finish();
			break;
		case R.id.topic_no_network:
			// Retry: hides the no-network layout, restarts the animation and resends the list
			// request with SpecialTopicReloadCallback; the user list is refetched only when logged
			// in.
			noNetworkLayout.setVisibility(View.GONE);
			loadingAnimation.start();
			loadingImage.setVisibility(View.VISIBLE);
			httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			RequestParams params = new RequestParams();
			params.d("from","android");
			params.d("version",AppUtils.getVersionName(context));
			httpUtils.send(HttpRequest.HttpMethod.GET, listUrl, params, new SpecialTopicReloadCallback(this));
			if(isLogin){
				requestMyData(myUrl);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 详情页面跳转
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// countRows returns 0 when the conid is not yet in browser_conid, so each conid is
		// inserted at most once; the first column gets null.
		if(dbHelper.countRows("select * from browser_conid where conid = ?", new String[]{itemList.get(position).get("conid").toString()}) == 0){// 是否已经存在--如果不存在则插入
			dbHelper.execSql("insert into browser_conid values (?,?)", new String[]{null,itemList.get(position).get("conid").toString()});
		}
		selectedPosition = position;
		Intent intent = new Intent();
		intent.setClass(context, ContentActivity.class);
		Bundle bundle = new Bundle();
		// Concatenating with an empty string turns each value into a string, so a missing key
		// becomes the text null.
		bundle.putString("title",""+ itemList.get(position).get("title"));
		bundle.putString("imgurl",""+ itemList.get(position).get("imgurl"));
		// For the row last loved or last returned from ContentActivity, the stored count is sent
		// instead of itemList's; e.g. after loving row 2 from 5 to 6, reopening row 2 sends 6.
		if(love!=null && clickPosition == position){
			bundle.putString("love", love);
		}else{
			bundle.putString("love",""+ itemList.get(position).get("love"));
		}
		bundle.putString("comment",""+ itemList.get(position).get("comment"));
		bundle.putString("share",""+ itemList.get(position).get("share"));
		bundle.putString("conid",""+ itemList.get(position).get("conid"));
		bundle.putString("app_url",""+ itemList.get(position).get("app_url"));
		bundle.putString("share_url",""+ itemList.get(position).get("share_url"));
		intent.putExtras(bundle);
		// Request code 2000; ContentActivity answers through finish with result code 2001.
		startActivityForResult(intent, 2000);
	}
	/**
	 * 爱心的点击事件
	 */
	@Override
	public void onItemClick4(View v, int position) {
		if(isLogin){
			ImageView loveImageView = ViewFinder.findView(v, R.id.imageView_classify_love);
			TextView loveCountTextView = ViewFinder.findView(v, R.id.textView_classify_count);
			// The count shown on screen is the starting value and must parse as an int; whether
			// the row exists in collect_strargey_conid decides if this tap adds or removes a love.
			int count = Integer.parseInt(loveCountTextView.getText().toString());
			// If the row is absent, it is inserted and the count goes up, e.g. 5 becomes 6; if
			// present, it is deleted and the count goes down.
			if(dbHelper.countRows("select * from collect_strargey_conid where conid = ?", new String[]{itemList.get(position).get("conid").toString()}) == 0){
				dbHelper.execSql("insert into collect_strargey_conid values (?,?,?)", new String[]{null, itemList.get(position).get("conid").toString(), "1"});
				loveImageView.setImageResource(R.drawable.item_love_selected_32x28);
				loveCountTextView.setText((count + 1) + "");
			}else{
				dbHelper.execSql("delete from collect_strargey_conid where conid = ?", new String[]{itemList.get(position).get("conid").toString()});
				loveImageView.setImageResource(R.drawable.item_love_unselected_32x28);
				loveCountTextView.setText((count - 1) + "");
			}
			// Remembers the new count and its row, so onItemClick reuses them when the row is
			// opened.
			love = loveCountTextView.getText().toString();
			clickPosition = position;
			// The local table and the on-screen count change before the POST is sent; its reply
			// goes to SpecialTopicErrorCallback.
			HttpUtils http = new HttpUtils(10000);
			RequestParams params = new RequestParams();
			params.d("uid",application.getUid());
			params.d("token",application.getAccessToken());
			params.d("pclogin",application.getPcLogin());
			params.d("id",itemList.get(position).get("conid").toString());
			params.d("from","android");
			params.d("version",AppUtils.getVersionName(context));
			http.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/api/in/index.php?c=fav&a=doFavStrategy", params, new SpecialTopicErrorCallback(this));
		}else{
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			startActivityForResult(intent, 1111);
		}
	}

	private Handler handler = new SpecialTopicHandler(this);


	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked. 1112 becomes message 0. 2001 carries love and conid from
		// ContentActivity.finish and becomes message 100, with clickPosition set to the row that
		// was opened.
		Message message = handler.obtainMessage();
		switch (resultCode) {
		case 1112:
			message.what = 0;
			handler.sendMessage(message);
			break;
		case 2001:
			message.what = 100;
			love = data.getExtras().getString("love");
			clickPosition = selectedPosition;
			conid = data.getExtras().getString("conid");
			handler.sendMessage(message);
		default:
			break;
		}
		}
	@Override
	public boolean onTouch(View v, MotionEvent event) {// 双击回到顶部
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (lastClickTime != 0) {
				long interval = System.currentTimeMillis() - lastClickTime;
				if (interval > 300) {
					clickCount = 0;
				}
			}
			clickCount++;
			if (clickCount == 1) {
				lastClickTime = System.currentTimeMillis();
			} else if (clickCount == 2) {
				secondClickTime = System.currentTimeMillis();
				if (secondClickTime - lastClickTime < 300) {
					listView.smoothScrollToPosition(0);
					MobclickAgent.onEvent(context, "Click_Classify_Item_BackTop", eventParams);
				}
			}
			break;
		}
		// Returns true, so the title view consumes every touch event.
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page name includes the topic title, so each topic is counted separately.
		MobclickAgent.onPageStart("焦点图分类内容页-" + title);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("焦点图分类内容页-" + title);
	}
}
