/*
 * Shows a paged pull-to-refresh grid of products from the server, marks the logged-in user's
 * favorites, and lets users open a product or toggle its favorite. loadProducts and loadFavorites
 * send the requests. The callback classes in this package write results back into package-visible
 * fields (productList, favoriteList, pageNumber, requestUrl and the loading and no-network views),
 * so those fields are shared state. pageNumber and requestUrl must change together before
 * loadProducts, because the URL holds the page number as text. Login changes arrive through
 * onHiddenChanged, or through onActivityResult via GoodGiftHandler; both rebuild favoritesUrl and
 * reload favorites.
 */
package com.privonor.onegift.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.privonor.onegift.R;
import com.privonor.onegift.adapter.GoodGiftAdapter;
import com.privonor.onegift.base.BaseFragment;
import com.privonor.onegift.base.ViewFinder;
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

// 精品界面
public class GoodGiftFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, GoodGiftAdapter.GoodGiftItemClickListener {

    private TextView titleView;
    PullToRefreshGridView refreshList;
    private GridView gridView;

    List<Map<String, Object>> productList;
    GoodGiftAdapter adapter;

    LinearLayout noNetworkView;

    String requestUrl;
    /**
     * At 1, ProductPageCallback replaces productList with the response; at higher values it
     * appends.
     */
    int pageNumber; //当前页
    String favoritesUrl;
    String uid;
    String pclogin;
    private HttpUtils httpUtils; //使用HttpUtils
    private long lastRequestTime;
    private long lastResponseTime;
    /**
     * One past the last visible position, set by onScroll and compared against the adapter count
     * in onScrollStateChanged.
     */
    private int lastVisibleEnd;//最后显示项的位置为底端(滚动条)
    ImageView loadingImage;
    AnimationDrawable loadingAnimation;

    boolean loggedIn = false;
    /**
     * Created once and handed to the adapter; FavoriteLoadCallback refills it in place, so
     * reassigning it would detach the adapter's copy.
     */
    List<Map<String, Object>> favoriteList = new ArrayList<Map<String, Object>>();

    HistoryDbHelper dbHelper;

    /**
     * Receives message 0 from onActivityResult after a successful login.
     */
    private Handler handler = new GoodGiftHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this.getActivity(), "Click_BoutiqueTabbar");
        // The helper is taken in onCreate, so it exists before any click or favorites response can
        // use it.
        dbHelper = sessionStore.getHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Snapshot of the login state; onHiddenChanged compares it with the session to detect a
        // change.
        loggedIn = sessionStore.isLogin();

        pageNumber = 1;
        uid = sessionStore.getUid();
        pclogin = sessionStore.getPcLogin();
        // uid and pclogin are fixed into the URL now, so it must be rebuilt whenever the session
        // changes.
        favoritesUrl = "http://www.shopapp.example/api/in/index.php?c=my&a=mygift&uid=" + uid + "&pclogin=" + pclogin;
        requestUrl = "http://www.shopapp.example/api/in/index.php?c=hotProduct&category=all&page=" + pageNumber;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_goodgift, container, false);
        refreshList = (PullToRefreshGridView) view.findViewById(R.id.gridview_goodgift_list);
        // The grid stays hidden and the loading animation runs until the first product response
        // shows it.
        refreshList.setVisibility(View.GONE); //加载数据前，先把listView隐藏掉
        //no_network view
        noNetworkView = (LinearLayout) view.findViewById(R.id.no_network);
        noNetworkView.setOnClickListener(this);
        //loadingView
        loadingImage = (ImageView) view.findViewById(R.id.view_loading);
        loadingImage.setImageResource(R.anim.loading_anim);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();

        titleView = (TextView) view.findViewById(R.id.title_goodgift_fragment);

        productList = new ArrayList<Map<String, Object>>();

        // The callbacks dereference adapter, which is assigned a few lines below, so they rely on
        // being delivered after onCreateView returns.
        loadProducts();
        if (loggedIn) {
            loadFavorites();
        }
        adapter = new GoodGiftAdapter(productList, getActivity(), favoriteList, this);

        refreshList.setAdapter(adapter);
        // Both pulls are enabled; RefreshListener maps pull-down to page 1 and pull-up to the next
        // page.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new RefreshListener(this));

        gridView = refreshList.getRefreshableView();
        gridView.setVerticalScrollBarEnabled(false);
        // The inner grid's scroll events keep lastVisibleEnd current for the load-more check.
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
        titleView.setOnClickListener(this);

        return view;
    }

    /**
     * Sends whatever requestUrl holds now, so callers set it first. Each call builds a new
     * HttpUtils with a 10000 timeout and zero cache expiry, so a page URL already fetched is
     * requested again.
     */
    final void loadProducts() {
        httpUtils = new HttpUtils(10000);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        RequestParams requestParams = new RequestParams();
        requestParams.d("from", "android");
        requestParams.d("version", AppUtils.getVersionName(getActivity()));
        httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl, requestParams, new ProductPageCallback(this));
    }

    /**
     * Same setup as loadProducts, but sends favoritesUrl and hands the reply to
     * FavoriteLoadCallback.
     */
    public void loadFavorites() {
        httpUtils = new HttpUtils(10000);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        RequestParams requestParams = new RequestParams();
        requestParams.d("from", "android");
        requestParams.d("version", AppUtils.getVersionName(getActivity()));
        httpUtils.send(HttpRequest.HttpMethod.GET, favoritesUrl, requestParams, new FavoriteLoadCallback(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onEvent(this.getActivity(), "Click_BoutiqueTabbar");
            // Refetches only when the login state has changed since the snapshot; a logout also
            // reloads, using the new session values.
            if (loggedIn != sessionStore.isLogin()) {
                loggedIn = sessionStore.isLogin();
                uid = sessionStore.getUid();
                pclogin = sessionStore.getPcLogin();
                favoritesUrl = "http://www.shopapp.example/api/in/index.php?c=my&a=mygift&uid=" + uid + "&pclogin=" + pclogin;
                loadFavorites();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { //点击跳转
        // A "tmall" value of "0" picks one analytics event and any other value picks the other; a
        // missing key throws here.
        if (productList.get(position).get("tmall").toString().equals("0")) {
            MobclickAgent.onEvent(this.getActivity(), "Click_TabbaoBtn");
        } else {
            MobclickAgent.onEvent(this.getActivity(), "Click_TmailBtn");
        }
        MobclickAgent.onEvent(this.getActivity(), "Click_BoutiqueCell");

        Intent intent = new Intent();
        intent.setClass(getActivity(), GoodGiftContentActivity.class);
        intent.putExtra("tkUrl", productList.get(position).get("tkUrl").toString());
        intent.putExtra("title", productList.get(position).get("title").toString());
        intent.putExtra("pictUrl", productList.get(position).get("pictUrl").toString());
        intent.putExtra("fromwhere", "goodgiftfragment");
        startActivity(intent);
    }

    /**
     * Toggles the favorite heart of a cell. The local table decides: if the product id has a row,
     * it is deleted and the icon unselected. With no row, a selected icon is only reset to
     * unselected and nothing is sent. Otherwise a row is inserted and the icon selected. A request
     * goes out only when the table changed. Logged-out users are sent to LoginActivity with
     * request code 1111.
     */
    @Override
    public void onItemClick2(View view, int position) {
        if (loggedIn) {
            ImageView imageView = ViewFinder.findView(view, R.id.imageView_goodgift_love);
            boolean needSent = false;
            if (dbHelper.countRows("select * from collect_goodgift_conid where conid = ?", new String[]{productList.get(position).get("id").toString()}) == 0) {
                // The tag is expected to be an Integer drawable id set on the view; a null tag
                // would fail the unboxing.
                if ((Integer) imageView.getTag() == R.drawable.item_love_selected_32x28) {
                    imageView.setImageResource(R.drawable.item_love_unselected_32x28);
                    imageView.setTag(R.drawable.item_love_unselected_32x28);
                    needSent = false;
                } else {
                    // The row is null, the product id, then "1".
                    dbHelper.execSql("insert into collect_goodgift_conid values (?,?,?)", new String[]{null, productList.get(position).get("id").toString(), "1"});
                    imageView.setImageResource(R.drawable.item_love_selected_32x28);
                    imageView.setTag(R.drawable.item_love_selected_32x28);
                    needSent = true;
                }
            } else {
                dbHelper.execSql("delete from collect_goodgift_conid where conid = ?", new String[]{productList.get(position).get("id").toString()});
                imageView.setImageResource(R.drawable.item_love_unselected_32x28);
                imageView.setTag(R.drawable.item_love_unselected_32x28);
                needSent = true;
            }
            if (needSent) {
                HttpUtils httpUtils = new HttpUtils(10000);
                RequestParams requestParams = new RequestParams();
                requestParams.d("uid", sessionStore.getUid());
                requestParams.d("token", sessionStore.getAccessToken());
                requestParams.d("pclogin", sessionStore.getPcLogin());
                requestParams.d("id", productList.get(position).get("id").toString());
                requestParams.d("from", "android");
                requestParams.d("version", AppUtils.getVersionName(getActivity()));
                httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shopapp.example/api/in/index.php?c=fav&a=doFavHotProduct", requestParams, new FavoriteToggleCallback(this));
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            // The login result comes back in onActivityResult.
            startActivityForResult(intent, 1111);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Message msg = handler.obtainMessage();
        // Only result code 1112 triggers the favorites reload, through handler message 0. Any
        // other code, including a cancel, changes nothing, and the request code is not checked.
        switch (resultCode) {
            case 1112:
                msg.what = 0;
                handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且接近底部时，加载下一页
        if (lastVisibleEnd >= adapter.getCount() - 6 && scrollState == SCROLL_STATE_IDLE) {
            if (isNetworkAvailable()) {
                pageNumber++;
            }
            requestUrl = "http://www.shopapp.example/api/in/index.php?c=hotProduct&category=all&page="
                    + pageNumber;
            loadProducts();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {//显示的第几项
        // firstVisibleItem + visibleItemCount is the position just past the last visible cell;
        // e.g. first 8 with 6 visible gives 14.
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
    }

    @Override//铺了不同的view，加载的方法
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_goodgift_fragment:
                // Tapping the title scrolls the grid back to the first item.
                gridView.setSelection(0);
                break;
            case R.id.no_network:
                // 点击后按钮隐藏，显示转圈
                noNetworkView.setVisibility(View.GONE);
                loadingAnimation.start();
                loadingImage.setVisibility(View.VISIBLE);
                // The retry goes to ProductRetryCallback, which ignores this response body and, on
                // page 1, calls loadProducts again to fill the list.
                httpUtils = new HttpUtils(10000);
                httpUtils.configCurrentHttpCacheExpiry(0L);
                RequestParams requestParams = new RequestParams();
                requestParams.d("from", "android");
                requestParams.d("version", AppUtils.getVersionName(getActivity()));
                httpUtils.send(HttpRequest.HttpMethod.GET, requestUrl,
                        requestParams, new ProductRetryCallback(this));
                // Favorites are retried alongside the products when logged in.
                if (loggedIn) {
                    loadFavorites();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so this page's visit is timed.
        MobclickAgent.onPageStart("好物");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("好物");
    }
}
