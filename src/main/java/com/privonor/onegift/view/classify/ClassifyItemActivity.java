/*
 * Shows a paged list of items for one category, using sid and ssid from the launching intent, and
 * fetches each page over HTTP with xUtils. Read and liked state is kept in local tables through
 * dbHelper. Tapping a row opens ContentActivity for a result, and the result codes are forwarded
 * to ClassifyHandler, which refreshes login data or patches that row. Scrolling near the end
 * requests the next page, and liking toggles the local table before posting to the server. Many
 * fields are package-private so the callbacks and the handler in this package can read and write
 * them.
 */
package com.privonor.onegift.view.classify;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privonor.onegift.R;
import com.privonor.onegift.adapter.ClassifyListAdapter;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.base.ViewFinder;
import com.privonor.onegift.component.helper.HistoryDbHelper;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.view.LoginActivity;
import com.privonor.onegift.view.home.ContentActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassifyItemClickListener lets the adapter report heart taps through onItemClick4.
 */
public class ClassifyItemActivity extends VolleyBaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        ClassifyListAdapter.ClassifyItemClickListener {
    /**
     * Set from the 2001 result of ContentActivity and read by ClassifyHandler when it looks up the
     * row's local state.
     */
    String clickedConid;
    /**
     * Holds the raw position from onItemClick, which is offset by one from dataList; the handler
     * turns it into a visible child index.
     */
    int clickedPosition;
    /**
     * Item maps keyed by "conid", "title", "imgurl" and so on; the same list instance is given to
     * the adapter in onCreate.
     */
    List<Map<String, Object>> dataList;
    HistoryDbHelper dbHelper;
    List<Map<String, Object>> extraList;
    private Handler handler;
    /**
     * A 1-based page number appended to baseUrl; it starts at 1 in onCreate and grows as scrolling
     * approaches the end.
     */
    int page;
    String pclogin;
    private int sid;
    private TextView titleView;
    String uid;

    public ClassifyItemActivity() {
        // The handler is created while the activity is constructed, which Android does on the main
        // thread, so its messages may touch views.
        handler = new ClassifyHandler(this);
        requestCount = 0;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.textView_classify_item_title);
        backButton = (ImageView) findViewById(R.id.imageview_classify_item_back);
        noNetworkLayout = (LinearLayout) findViewById(R.id.item_no_network);
        noNetworkLayout.setOnClickListener(this);
        refreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview_classify_item_list);
        refreshListView.setVisibility(View.GONE);
        loadingImage = (ImageView) findViewById(R.id.content_view_loading);
        // The animation resource is set on the ImageView and its drawable cast back to
        // AnimationDrawable; it only runs once start() is called.
        loadingImage.setImageResource(R.anim.loading_anim);
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
    }

    public void loadPage(String url) {
        // Each page load replaces the shared httpUtils field, and a cache expiry of 0 makes every
        // GET go to the network instead of xUtils' cache.
        httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.d("from", "android");
        params.d("version",AppUtils.getVersionName(context));
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new ClassifyPageCallback(this));
    }

    public void loadUserData(String url) {
        // This local client is built with a 10000 ms connection timeout and answers to
        // ClassifyListCallback.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.d("from", "android");
        params.d("version",AppUtils.getVersionName(context));
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
                new ClassifyListCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The message is handled after this method returns, so the fields it needs must be set
        // before sendMessage.
        Message message = handler.obtainMessage();

        // The switch is on resultCode, not requestCode, so any child that returns 1112 or 2001
        // triggers these branches.
        switch (resultCode) {

            // For result 1112, handler case 0 re-reads the login state and reloads user data if
            // the user is logged in.
            case 1112:
                message.what = 0;
                handler.sendMessage(message);
                break;
            // For result 2001, the child returns "love" and "conid" extras, which are stored so
            // handler case 100 can update that row.
            case 2001:
                String love = null;  // 点赞数量
                String conid = null; // 内容id

                message.what = 100;
                love = data.getExtras().getString("love");
                conid = data.getExtras().getString("conid");
                loveCount = love;
                clickedConid = conid;
                handler.sendMessage(message);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.item_no_network:  //重新载入网络数据
                noNetworkLayout.setVisibility(View.GONE);
                loadingAnim.start();
                loadingImage.setVisibility(View.VISIBLE);
                httpUtils = new HttpUtils();
                RequestParams params = new RequestParams();
                params.d("from", "android");
                params.d("version",AppUtils.getVersionName(context));
                httpUtils.configCurrentHttpCacheExpiry(0);
                // Retrying after a network failure reloads the current page through
                // ClassifyRefreshCallback, and also reloads user data when logged in.
                httpUtils.send(HttpRequest.HttpMethod.GET, baseUrl + page,
                        params, new ClassifyRefreshCallback(this));
                if(loggedIn)
                    loadUserData(myUrl);
                break;

            case R.id.textView_classify_item_title://返回顶部
                // A tap on the title scrolls the list back to the first row.
                listView.setSelection(0);
                MobclickAgent.onEvent(context, "Click_Classify_Item_BackTop", eventParams);
                break;

            case R.id.imageview_classify_item_back://后退返回
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_item);
        page = 1;
        loggedIn = application.isLogin();
        uid = application.getUid();
        pclogin = application.getPcLogin();
        dbHelper = application.getHelper();
        // This URL is built once from the login data at creation; ClassifyHandler rebuilds it when
        // login state may have changed.
        myUrl = "http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid="
                + uid + "&pclogin=" + pclogin;
        // context must be set before loadPage below, because it feeds getVersionName and the
        // adapter.
        context = this;
        dataList = new ArrayList();  //数据的链表
        extraList = new ArrayList();

        initViews();
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry title, sid and ssid; a missing int extra reads as 0.
        title = extras.getString("title");
        eventParams.put("type",title);
        sid = extras.getInt("sid");
        ssid = extras.getInt("ssid");
        titleView.setText(title);
        // baseUrl ends in "&p=", so appending the page number completes it; for example, page 2
        // gives "...&p=2".
        baseUrl = "http://www.app-server.example/api/in/index.php?pnum=10&sid=" + sid + "&ssid=" + ssid + "&p=";
        loadingAnim.start();
        loadPage(baseUrl + page);
        if (loggedIn) {
            loadUserData(myUrl);
        }

        // The adapter shares dataList and extraList, reads local state through dbHelper, and gets
        // this activity as its heart-tap listener.
        adapter = new ClassifyListAdapter(dataList, context, extraList, this, dbHelper);//获取适配器

        refreshListView.setAdapter(adapter);
        // BOTH allows pulling from the top and from the bottom; RefreshListener handles both
        // gestures.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);//设置mode
        refreshListView.setOnRefreshListener(new RefreshListener(this));
        // Positions from this inner ListView are one ahead of dataList, hence the position - 1
        // lookups in onItemClick.
        listView = refreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);

        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        backButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first time an item is opened, its conid is recorded in browser_conid; the count
        // check avoids duplicate rows.
        if (dbHelper.countRows("select * from browser_conid where conid = ?",
                new String[]{dataList.get(position - 1).get("conid").toString()}) == 0) {
            dbHelper.execSql("insert into browser_conid values (?,?)",
                    new String[]{null, dataList.get(position - 1).get("conid").toString()});
        }

        clickedPosition = position;
        Intent intent = new Intent();
        intent.setClass(context, ContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "" + dataList.get(position - 1).get("title"));
        bundle.putString("imgurl", "" + dataList.get(position - 1).get("imgurl"));
        TextView countText = ViewFinder.findView(view, R.id.textView_classify_count);
        // The like count is read from the row's visible text rather than dataList, so a toggle
        // made in this list carries over to the detail screen.
        bundle.putString("love", "" + countText.getText().toString());//存储点赞字符串
        bundle.putString("comment", "" + dataList.get(position - 1).get("comment"));
        bundle.putString("share", "" + dataList.get(position - 1).get("share"));
        bundle.putString("conid", "" + dataList.get(position - 1).get("conid"));
        bundle.putString("app_url", "" + dataList.get(position - 1).get("app_url"));
        bundle.putString("share_url", "" + dataList.get(position - 1).get("share_url"));
        intent.putExtras(bundle);
        // Request code 2000 is sent, but onActivityResult branches only on the result code.
        startActivityForResult(intent, 2000);
    }

    @Override
    public void onItemClick4(View view, int position) {

        // Liking requires login; otherwise LoginActivity opens with request code 1111.
        if (loggedIn) {
            ImageView loveView = ViewFinder.findView(view, R.id.imageView_classify_love);
            TextView countText = ViewFinder.findView(view, R.id.textView_classify_count);
            String count = countText.getText().toString();
            // The count is parsed from the row's text; for example, "12" becomes 12.
            int loves = Integer.parseInt(count);
            // If the conid is absent, a row is inserted and the count rises ("12" becomes "13");
            // if present, the row is deleted and the count falls. Here position indexes dataList
            // directly, without the offset of one.
            if (dbHelper.countRows("select * from collect_strargey_conid where conid = ?",
                    new String[]{dataList.get(position).get("conid").toString()}) == 0) {

                dbHelper.execSql("insert into collect_strargey_conid values (?,?,?)",
                        new String[]{null, dataList.get(position).get("conid").toString(), "1"});
                loveView.setImageResource(R.drawable.item_love_selected_32x28);
                countText.setText(String.valueOf(loves + 1));
            } else {
                dbHelper.execSql(
                        "delete from collect_strargey_conid where conid = ?",
                        new String[]{dataList.get(position).get("conid").toString()});
                loveView
                        .setImageResource(R.drawable.item_love_unselected_32x28);
                countText.setText(String.valueOf(loves - 1));
            }
            // loveCount and lovedPosition record the row just toggled for the callbacks in this
            // package.
            loveCount = countText.getText().toString();
            lovedPosition = position;
            // The toggle is posted with uid, token, pclogin and the item id, after the local table
            // and row were already changed; ClassifyErrorCallback handles the reply.
            HttpUtils http = new HttpUtils(10000);
            RequestParams params = new RequestParams();
            params.d("uid", application.getUid());
            params.d("token", application.getAccessToken());
            params.d("pclogin", application.getPcLogin());
            params.d("id", dataList.get(position).get("conid")
                    .toString());
            params.d("from", "android");
            params.d("version",AppUtils.getVersionName(context));
            String url = "http://www.app-server.example/api/in/index.php?c=fav&a=doFavStrategy";
            http.send(HttpRequest.HttpMethod.POST, url, params,
                    new ClassifyErrorCallback(this));
        } else if (!loggedIn) {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);   //未登录时跳到登录界面
            startActivityForResult(intent, 1111);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name includes the category title, and onPause must end a page with the same
        // name.
        MobclickAgent.onPageStart("分类内容页-" + title);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分类内容页-" + title);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible row; for example, first row 20 with 6 visible gives
        // 26.
        lastVisibleIndex = (firstVisibleItem + visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once scrolling stops within 5 rows of the adapter's end (for example, 25 or more of 30),
        // another page is requested. The page number advances only when the network is available;
        // otherwise the same page is requested again.
        if (lastVisibleIndex >= adapter.getCount() - 5
                && scrollState == SCROLL_STATE_IDLE) {
            if (getNetWorkStatus()) {
                page = page + 1;
            }
            MobclickAgent.onEvent(context, "Browse_Classify_Item_Pages",
                    eventParams);
            if (loggedIn) {
                loadUserData(myUrl);
            }
            loadPage(baseUrl + page);
        }
    }

    PullToRefreshListView refreshListView;
    private ImageView backButton;
    private int lastVisibleIndex;

    /**
     * A cached login flag, set in onCreate and refreshed by ClassifyHandler after a child screen
     * returns.
     */
    boolean loggedIn;

    private long lastClickTime;
    ListView listView;
    private int lovedPosition;
    private long lastScrollTime;
    /**
     * The like count as text, shared by onItemClick4, onActivityResult and ClassifyHandler.
     */
    String loveCount;
    Context context;
    LinearLayout noNetworkLayout;
    String myUrl;
    String baseUrl;
    private int requestCount;
    private String title;
    private int ssid;
    private HttpUtils httpUtils;
    ImageView loadingImage;
    AnimationDrawable loadingAnim;
    ClassifyListAdapter adapter;

    /**
     * Holds "type" mapped to the category title, sent with each analytics event from this screen.
     */
    HashMap<String, String> eventParams = new HashMap<>(); //友盟事件参数
}
