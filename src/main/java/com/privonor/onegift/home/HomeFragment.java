/*
 * Drives the home tab: it requests paged content lists, a popup promotion and, when logged in, the
 * user page over HTTP, and shows them in a pull-to-refresh list topped by a rotating ad banner.
 * The callbacks, listeners and HomeHandler in this package read and write its package-private
 * fields, so those fields are shared state, not internals. Clicking an item records it in local
 * history and opens ContentActivity. The result returns through onActivityResult to HomeHandler,
 * which updates the visible row. Banner rotation runs on a Timer created in onResume and cancelled
 * in onPause.
 */
package com.privonor.onegift.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privonor.onegift.R;
import com.privonor.onegift.adapter.BannerPagerAdapter;
import com.privonor.onegift.adapter.HomeListAdapter;
import com.privonor.onegift.base.BaseFragment;
import com.privonor.onegift.base.ViewFinder;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.component.helper.Sign;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.view.LoginActivity;
import com.privonor.onegift.view.home.AdsActivity;
import com.privonor.onegift.view.home.ContentActivity;
import com.privonor.onegift.view.home.PromotionDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends BaseFragment implements OnClickListener,
		OnScrollListener, OnItemClickListener, HomeListAdapter.OnItemClickListener {

	private ViewPager adPager;
	LinearLayout dotContainer;
	private TextView titleView;
	LinearLayout noNetworkView;
	private LinearLayout tipTopView;
	LinearLayout collectionTipView;
	ImageView promotionImageView;
	ImageView loadingView;
	ListView contentListView;
	AnimationDrawable loadingAnimation;
	PullToRefreshListView pullToRefreshList;
	View headerView;
	HomeListAdapter listAdapter;
	BannerPagerAdapter adsAdapter;
	List<ImageView> adImages;
	List<Map<String, Object>> adItems = null;
	private Timer adTimer;
	private TimerTask adTimerTask;
	String userUrl;
	boolean loggedIn = false;
	String listUrl;
	/**
	 * Page the next list request asks for, starting at 1. Pull-down sets it back to 1. Scrolling
	 * near the end or pulling up adds one, but only when the network is available.
	 */
	int pageNumber;
	HistoryDbHelper dbHelper;
	PromotionDialog promotionDialog;
	List<Map<String, Object>> contentItems;
	ImageView[] dotViews;
	/**
	 * Starts at 1, not 0, because advanceAdPage treats index 0 and the last index as wrap-around
	 * slots.
	 */
	int adPageIndex = 1, adCount;
	boolean autoScrolling;

	String promotionUrl;
	String promotionPic;
	String promotionTitle;
	String promotionPicShare;
	String popupTitle;
	String popupImage;
	String popupUrl;
	String popupPicShare;

	List<Map<String, Object>> favoriteItems;
	int clickedPosition;// 点击列表条目的位置
	String conid;// 自动返回后条目的相关数据
	/**
	 * loveCount holds the count returned by the content page or left by the last like toggle.
	 * HomeHandler copies it into the row's count text.
	 */
	String loveCount, userId, pcLogin;
	/**
	 * visibleEnd is one past the last visible row, written by onScroll and read by
	 * onScrollStateChanged. loveTotal is the count passed to the content page.
	 */
	private int visibleEnd, loveTotal;

	/**
	 * Set to true once an idle near-end load has fired. Until then onScroll never shows the
	 * back-to-top tip.
	 */
	private boolean scrollIdle = false;
	private int lastFirstVisible = 0;// 上一次第一个可见的item
	BitmapUtils imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getActivity(), "Click_HomePageTabbar");// 友盟统计总数
		pageNumber = 1;
		contentItems = new ArrayList<Map<String, Object>>();
		favoriteItems = new ArrayList<Map<String, Object>>();
		adItems = new ArrayList<Map<String, Object>>();
		dbHelper = sessionStore.getHelper();
		imageLoader = new BitmapUtils(getActivity());
		// The same placeholder is used while an image loads and when it fails.
		imageLoader.configDefaultLoadingImage(R.drawable.item_strary_unloading);
		imageLoader.configDefaultLoadFailedImage(R.drawable.item_strary_unloading);
		adImages = new ArrayList<ImageView>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Login snapshot taken when the view is built. onHiddenChanged compares against it to
		// detect a login or logout made elsewhere.
		loggedIn = sessionStore.isLogin();
		userId = sessionStore.getUid();
		pcLogin = sessionStore.getPcLogin();
		// The user-page URL embeds uid and pclogin, so it is rebuilt wherever either can change:
		// here, onHiddenChanged and HomeHandler.
		userUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="
				+ userId + "&pclogin=" + pcLogin;

		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home, container, false);
		headerView = View.inflate(getActivity(), R.layout.home_head, null);

		// INVISIBLE rather than GONE, so the banner header keeps its layout space while hidden.
		headerView.setVisibility(View.INVISIBLE);
		dotContainer = (LinearLayout) headerView.findViewById(R.id.viewGroup);
		adPager = (ViewPager) headerView.findViewById(R.id.viewpager_home_ads);

		titleView = (TextView) rootView.findViewById(R.id.title_home_fragment);

		loadingView = (ImageView) rootView.findViewById(R.id.home_view_loading);
		loadingView.setImageResource(R.anim.loading_anim);
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		noNetworkView = (LinearLayout) rootView
				.findViewById(R.id.home_no_network);
		noNetworkView.setOnClickListener(this);
		tipTopView = (LinearLayout) rootView.findViewById(R.id.tip_click_top);
		collectionTipView = (LinearLayout) rootView
				.findViewById(R.id.tip_click_collection);
		collectionTipView.setOnClickListener(this);
		promotionImageView = (ImageView) rootView
				.findViewById(R.id.imageview_promotion_home);
		promotionImageView.setOnClickListener(this);

		pullToRefreshList = (PullToRefreshListView) rootView
				.findViewById(R.id.pulltorefreshlistview_home_list);
		// The list stays hidden while the loading animation plays in its place.
		pullToRefreshList.setVisibility(View.GONE);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
		// both are handled by HomeRefreshListener.
		pullToRefreshList.setMode(Mode.BOTH);
		pullToRefreshList.setOnRefreshListener(new HomeRefreshListener(this));
		// Headers, adapter and listeners go on this inner ListView, not on the pull-to-refresh
		// wrapper.
		contentListView = pullToRefreshList.getRefreshableView();
		// 去除listview滚动条
		contentListView.setVerticalScrollBarEnabled(false);

		// 获取列表数据并获取个人页面数据
		listUrl = "http://www.app-server.example/api/in/index.php?sid=all&ssid=all&pnum=10&p="
				+ pageNumber;
		// The first page is requested before the adapter is attached. The reply is handled
		// asynchronously by HomeListCallback.
		loadList(listUrl);

		// 弹出层
		loadPopup();

		// 获取用户页面
		if (loggedIn) {
			loadUserPage(userUrl);
		}
		// 首页广告图片的adapter
		adsAdapter = new BannerPagerAdapter(adImages, getActivity(), adItems);
		// The adapter gets the same adImages and adItems list references the fragment keeps in its
		// fields.
		adPager.setAdapter(adsAdapter);
		setupAdPager();

		loadingAnimation.start();

		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView.
		contentListView.addHeaderView(headerView);

		// Passing this makes like-button taps from rows arrive in onItemClick3, with a data index
		// rather than a ListView position.
		listAdapter = new HomeListAdapter(contentItems, getActivity(),
				favoriteItems, this, dbHelper);
		contentListView.setDividerHeight(0);
		contentListView.setAdapter(listAdapter);
		contentListView.setOnItemClickListener(this);
		contentListView.setOnScrollListener(this);
		titleView.setOnClickListener(new BackToTopListener(this));
		return rootView;
	}

	// 重新显示时，若登录状态发生变化则重新获取个人页面数据
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			MobclickAgent.onEvent(getActivity(), "Click_HomePageTabbar");// 友盟统计总数
			// The user page is reloaded only when the login state has flipped. Example: logged out
			// at onCreateView and logged in on return, so the URL is rebuilt with the new uid and
			// fetched.
			if (loggedIn != sessionStore.isLogin()) {
				loggedIn = sessionStore.isLogin();
				userId = sessionStore.getUid();
				pcLogin = sessionStore.getPcLogin();
				userUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="
						+ userId + "&pclogin=" + pcLogin;
				loadUserPage(userUrl);
			}
		}
	}
	
	
	/**
	 * 加载首页列表
	 * 
	 * @param url
	 */
	public void loadList(String url) {
		// 10000 ms timeout. A cache expiry of 0 keeps a repeated request for the same page URL
		// from being answered out of the HTTP cache.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.d("from", "android");
		params.d("version", AppUtils.getVersionName(getActivity()));
		// The sign value is Sign.strCode applied to "android" followed by the version name, the
		// same as in loadPopup and loadUserPage.
		params.d("sign",
				Sign.strCode("android" + AppUtils.getVersionName(getActivity())));
		http.send(HttpMethod.GET, url, params, new HomeListCallback(this));
	}

	/**
	 * 获取首页弹出层的信息
	 */
	public void loadPopup() {
		// Unlike loadList and loadUserPage, this call leaves the cache expiry at its default.
		HttpUtils http = new HttpUtils(10000);
		RequestParams params = new RequestParams();
		params.d("from", "android");
		params.d("version", AppUtils.getVersionName(getActivity()));
		params.d("sign",
				Sign.strCode("android" + AppUtils.getVersionName(getActivity())));
		http.send(HttpMethod.GET,
				"http://www.app-server.example/app.php?c=pop", params, new PromotionCallback(
						this));
	}

	/**
	 * 获取个人页面数据
	 */
	public void loadUserPage(String url) {
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.d("from", "android");
		params.d("version", AppUtils.getVersionName(getActivity()));
		params.d("sign",
				Sign.strCode("android" + AppUtils.getVersionName(getActivity())));
		// GiftListCallback receives the reply and may update this fragment's state.
		http.send(HttpMethod.GET, url, params, new GiftListCallback(this));
	}

	/**
	 * 初始化首页轮播图片
	 */
	private void setupAdPager() {
		adPager.setOnPageChangeListener(new BannerPageListener(this));
	}

	/**
	 * 切换下一张广告的动画 添加viewpager的第一张和最后一张让广告切换无界限显示
	 */
	final void advanceAdPage() {
		// Wraps around the extra end pages. Example with 5 banner pages: index 0 jumps to 3, index
		// 4 jumps to 1, and any index from 1 to 3 is shown unchanged.
		if (adPageIndex == 0) {
			adPageIndex = adImages.size() - 2;
		} else {
			if (adPageIndex == adImages.size() - 1) {
				adPageIndex = 1;
			}
		}
		adPager.setCurrentItem(adPageIndex, true);
	}

	/**
	 * 开启一个timer来轮播广告图片
	 */
	final void startAdTimer() {
		autoScrolling = true;
		// A new Timer is made on every start because stopAdTimer cancels the old one, and a
		// cancelled java.util.Timer cannot schedule again.
		adTimer = new Timer();
		adTimerTask = new BannerScrollTask(this);
		// First tick after 4 seconds, then one every 4 seconds, until cancel.
		adTimer.schedule(adTimerTask, 4000, 4000);
	}

	/**
	 * 停止轮播广告
	 */
	final void stopAdTimer() {
		autoScrolling = false;
		// Depends on startAdTimer having run first; onResume always precedes onPause.
		adTimer.cancel();
	}

	/**
	 * 进入攻略内容页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MobclickAgent.onEvent(getActivity(), "StratrgyDtlCtl");// 友盟统计点击次数

		// 供内容页返回后实时刷新列表数据
		ImageView loveButton = ViewFinder.findView(view,
				R.id.imageView_home_love);
		TextView loveCountText = ViewFinder.findView(view,
				R.id.textView_home_count);

		// Subtracting 2 maps the ListView position to a contentItems index; the code treats the
		// list as having two header rows before the content. If the item is absent from the local
		// like table but the heart is still tagged selected, the tag is reset and the count shown
		// to the content page drops by one.
		if (dbHelper
				.countRows(
						"select * from collect_strargey_conid where conid = ?",
						new String[] { contentItems.get(position - 2).get("conid")
								.toString() }) == 0
				&& (Integer) loveButton.getTag() == R.drawable.item_love_selected_32x28) {
			loveButton.setTag(R.drawable.item_love_unselected_32x28);
			// Example: the row shows "12", so loveTotal becomes 11.
			loveTotal = Integer.parseInt(loveCountText.getText().toString()) - 1;
		} else {
			loveTotal = Integer.parseInt(loveCountText.getText().toString());
		}

		// 判断历史表中是否已经添加过该条目
		if (dbHelper.countRows("select * from browser_conid where conid = ?",
				new String[] { contentItems.get(position - 2).get("conid")
						.toString() }) == 0) {
			dbHelper.execSql("insert into browser_conid values (?,?)",
					new String[] {
							null,
							contentItems.get(position - 2).get("conid")
									.toString() });
		}
		// Saved so HomeHandler can find this row again when ContentActivity returns.
		clickedPosition = position;// 记录被点击列表条目的位置用于自动返回后刷新列表数据
		Intent intent = new Intent();// 跳到攻略内容页
		intent.setClass(getActivity(), ContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title",
				contentItems.get(position - 2).get("title") + "");
		bundle.putString("imgurl",
				contentItems.get(position - 2).get("imgurl") + "");
		bundle.putString("love", loveTotal + "");
		bundle.putString("comment",
				contentItems.get(position - 2).get("comment") + "");
		bundle.putString("share",
				contentItems.get(position - 2).get("share") + "");
		bundle.putString("conid",
				contentItems.get(position - 2).get("conid") + "");
		bundle.putString("app_url",
				contentItems.get(position - 2).get("app_url") + "");
		bundle.putString("share_url",
				contentItems.get(position - 2).get("share_url") + "");
		bundle.putString("position", position + "");// 点击列表条目的位置
		bundle.putString("fromwhere", "homefragment");
		intent.putExtras(bundle);
		// Request code 2000. onActivityResult ignores the request code and acts only on the result
		// codes 2001 and 1112.
		startActivityForResult(intent, 2000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Message message = messageHandler.obtainMessage();
		// Result 2001 reads extras from data, so it needs a non-null intent. Other codes do
		// nothing except 1112, which only signals a login refresh.
		switch (resultCode) {
		case 2001:
			// 从资讯详情页返回到首页，发送条目的conid、点赞数到handler处理数据
			message.what = 100;
			conid = data.getExtras().getString("conid");
			loveCount = data.getExtras().getString("love");
			// conid and loveCount are stored in fields before the message is sent, because
			// HomeHandler reads them from the fragment, not from the message.
			messageHandler.sendMessage(message);
			break;

		case 1112:
			// 这里获取个人页面来刷新返回后的用户名与头像
			message.what = 0;
			messageHandler.sendMessage(message);
			break;

		default:
			break;
		}
	}

	/**
	 * 处理由主线程返回传递来的message
	 */
	Handler messageHandler = new HomeHandler(this);

	/**
	 * 对列表点赞数的点击监听
	 */
	@Override
	public void onItemClick3(View view, int position) {
		// Liking works only when logged in. A logged-out tap goes to LoginActivity and is not
		// repeated after login.
		if (loggedIn) {
			ImageView loveButton = ViewFinder.findView(view,
					R.id.imageView_home_love);
			TextView loveCountText = ViewFinder.findView(view,
					R.id.textView_home_count);
			int countLove = Integer.parseInt(loveCountText.getText()
					.toString());

			boolean isRequest = false;// 是否发送点赞请求到服务器
			// 更改喜爱数量
			if (dbHelper
					.countRows(
							"select * from collect_strargey_conid where conid = ?",
							new String[] { contentItems.get(position)
									.get("conid").toString() }) == 0) {
				// 只能被点赞一次
				if ((Integer) loveButton.getTag() == R.drawable.item_love_selected_32x28) {
					// 点赞过，点击时取消点赞
					loveButton
							.setImageResource(R.drawable.item_love_unselected_32x28);
					loveButton
							.setTag(R.drawable.item_love_unselected_32x28);
					// Example: "8" becomes "7" in the row's text. Nothing is sent to the server in
					// this branch.
					countLove = countLove - 1;
					loveCountText.setText(countLove + "");

				} else {
					// 没有点赞，点击时变更为点击
					dbHelper.execSql(
							"insert into collect_strargey_conid values (?,?,?)",
							new String[] {
									null,
									contentItems.get(position).get("conid")
											.toString(), "1" });
					loveButton
							.setImageResource(R.drawable.item_love_selected_32x28);
					loveButton
							.setTag(R.drawable.item_love_selected_32x28);
					countLove = countLove + 1;
					loveCountText.setText(countLove + "");
					// Only a real change to the local table triggers the server request.
					isRequest = true;
				}
			} else {
				// 点赞过，点击时取消点赞
				dbHelper
						.execSql(
								"delete from collect_strargey_conid where conid = ?",
								new String[] { contentItems.get(position)
										.get("conid").toString() });
				loveButton
						.setImageResource(R.drawable.item_love_unselected_32x28);
				loveButton.setTag(R.drawable.item_love_unselected_32x28);
				countLove = countLove - 1;
				loveCountText.setText(countLove + "");
				// Removing a like sends the same request as adding one. Only the local table and
				// the displayed count differ.
				isRequest = true;
			}
			// 发送请求到服务器，更改喜爱数量
			loveCount = loveCountText.getText().toString();
			if (isRequest) {
				HttpUtils http = new HttpUtils(10000);
				RequestParams params = new RequestParams();
				params.d("uid", sessionStore.getUid());
				params.d("token", sessionStore.getAccessToken());
				params.d("pclogin", sessionStore.getPcLogin());
				params.d("id", contentItems.get(position).get("conid")
						.toString());
				params.d("from", "android");
				params.d("version",
						AppUtils.getVersionName(getActivity()));

				// Posted with uid, token, pclogin and the item's conid. Replies go to
				// NetErrorCallback.
				http.send(HttpMethod.POST,
						"http://www.app-server.example/api/in/index.php?c=fav&a=doFavStrategy",
						params, new NetErrorCallback(this));
			}
		} else {
			// 未登录，点击时跳转到登录页，登录后不自动再次点赞
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginActivity.class);
			// Request code 1111. A login result with code 1112 makes HomeHandler refresh the user
			// data.
			startActivityForResult(intent, 1111);
		}
	}

	/**
	 * 不断的往上拉加载下一页的数据
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page when the list stops within 5 rows of the adapter's end. Example: 25
		// rows with visibleEnd 21, and 21 >= 20, so the load fires.
		if (visibleEnd >= listAdapter.getCount() - 5
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			// Offline, pageNumber stays the same, so the request that follows asks for the same
			// page again instead of skipping one.
			if (isNetworkAvailable()) {
				pageNumber++;
				MobclickAgent.onEvent(getActivity(), "Browse_Pages");// 友盟统计浏览页数：如果用户一直上拉浏览，则算浏览量+1。
			}

			listUrl = "http://www.app-server.example/api/in/index.php?sid=all&ssid=all&pnum=10&p="
					+ pageNumber;
			if (loggedIn) {
				loadUserPage(userUrl);
			}
			loadList(listUrl);

			// The enclosing condition already requires SCROLL_STATE_IDLE, so this sets scrollIdle
			// to true.
			if (scrollState == SCROLL_STATE_IDLE) {
				scrollIdle = true;
			} else {
				scrollIdle = false;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 4 and 6 visible rows give visibleEnd 10.
		visibleEnd = firstVisibleItem + visibleItemCount;
		if (scrollIdle) {
			// A drop in the first visible index means the user is scrolling up. The back-to-top
			// tip shows only while sessionStore still reports the first time.
			if (firstVisibleItem < lastFirstVisible) {
				if (sessionStore.isTopFirstTime()) {
					tipTopView.setVisibility(View.VISIBLE);
					tipTopView.setOnClickListener(this);
				}
			}
			lastFirstVisible = firstVisibleItem;
		}
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 监听没有网络的图标
		case R.id.home_no_network:
			// Retry: hide the error view and show the loading animation until the callback
			// responds.
			noNetworkView.setVisibility(View.GONE);
			loadingAnimation.start();
			loadingView.setVisibility(View.VISIBLE);
			// 获取列表数据
			HttpUtils http = new HttpUtils(10000);
			http.configCurrentHttpCacheExpiry(0);
			RequestParams params = new RequestParams();
			params.d("from", "android");
			params.d("version", AppUtils.getVersionName(this.getActivity()));
			// Reuses the current listUrl, so the retry asks for the same page that failed. The
			// reply goes to HomeRetryCallback.
			http.send(HttpMethod.GET, listUrl, params, new HomeRetryCallback(this));
			// 获取个人页面数据
			if (loggedIn) {
				loadUserPage(userUrl);
			}
			break;

		// 点赞顶部提示
		case R.id.tip_click_top:
			// The top tip is dismissed for good by clearing its first-time flag.
			sessionStore.setTopFirstTime(false);
			tipTopView.setVisibility(View.GONE);
			break;

		// 收藏提示
		case R.id.tip_click_collection:
			// Same for the collection tip: clearing the flag keeps it from showing again.
			sessionStore.setFavFirstTime(false);
			collectionTipView.setVisibility(View.GONE);
			break;

		// Opens AdsActivity with the promotion fields. These stay null until something assigns
		// them.
		case R.id.imageview_promotion_home:
			Intent intent = new Intent();
			intent.setClass(getActivity(), AdsActivity.class);
			intent.putExtra("pic", promotionPicShare);
			intent.putExtra("title", promotionTitle);
			intent.putExtra("url", promotionUrl);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the page at adPageIndex, corrected for the end slots, before the timer's first
		// tick 4 seconds later.
		advanceAdPage();// 开始就显示一张广告图片
		startAdTimer();
		MobclickAgent.onPageStart("首页");

	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with startAdTimer in onResume so no banner ticks run while the fragment is paused.
		stopAdTimer();
		MobclickAgent.onPageEnd("首页");
	}

}
