/*
 * Lists the comments on one piece of content and lets the signed-in user post a new one. The
 * content id comes from the intent, and the user id, nickname and token come from the application
 * object. Comment pages are requested with the current page number. The list, input bar, loading,
 * no-comment and no-network views are switched according to connectivity. Sending a comment builds
 * a signature from the same values that are posted, including the device's first non-loopback IPv4
 * address, and the send button's background follows whether the input holds text.
 */
package com.privonor.onegift.view.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privonor.onegift.R;
import com.privonor.onegift.adapter.CommentAdapter;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.component.helper.Sign;
import com.privonor.onegift.c.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

public class CommentActivity extends VolleyBaseActivity implements View.OnClickListener, TextWatcher {
    private ImageView backButton;
    PullToRefreshListView refreshListView;
    ListView listView;
    ImageView loadingView, noCommentView;
    AnimationDrawable loadingAnimation;
    LinearLayout noNetworkLayout, inputLayout;
    EditText commentInput;
    private TextView sendButton;
    // 定义界面中数据相关字符串
    int page = 1, commentCount = 0;
    /**
     * Created in initViews and handed to CommentAdapter in onCreate, so initViews must run before
     * the adapter is built.
     */
    List<Map<String, Object>> comments;
    // url相关字符串
    private String contentId, commentListUrl, ipAddress,commentText,userId,userName,token,signature;
    CommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // 进入界面时隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 开始获取上个界面的intent信息
        Intent intent = getIntent();
        // 获取用户信息
        userId = application.getUid();
        userName = application.getNickname();
        token = application.getAccessToken();

        // 获取上个界面传过来的contentId信息
        contentId = intent.getStringExtra("conid");
        // 添加评论列表url
        commentListUrl = "http://api.shop.example/app.php?c=comment&a=listComment";

        // 初始化所有相关组建，主要有返回按钮，评论列表，
        initViews();

        // 加载评论列表
        loadComments();
        // 使用自定义的Adapter，实现对评论列表的加载和显示
        adapter = new CommentAdapter(comments, context);
        refreshListView.setAdapter(adapter);
    }

    // 初始化所有相关组建，主要有返回按钮，评论列表，输入框，输入确定按钮，无评论图片，无网络提示图片等
    private void initViews() {
        // 定义评论列表string信息
        comments = new ArrayList<Map<String, Object>>();

        backButton = (ImageView) findViewById(R.id.imageview_comment_back);
        // 评论列表
        refreshListView = (PullToRefreshListView) findViewById(R.id.plistview_comment_list);
        // 刚进入界面时隐藏评论列表
        refreshListView.setVisibility(View.GONE);

        // 获取PullToRefresh中的ListView
        listView = refreshListView.getRefreshableView();

        // 关闭列表的自动滚动模式
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

        loadingView = (ImageView) findViewById(R.id.comment_view_loading);
        noNetworkLayout = (LinearLayout) findViewById(R.id.comment_no_network);
        noCommentView = (ImageView) findViewById(R.id.imageview_no_comment);

        commentInput = (EditText) findViewById(R.id.edittext_input_comment);
        sendButton = (TextView) findViewById(R.id.textview_send);

        // 获取评论列表中输入控件的布局文件，适当时候隐藏和显示
        inputLayout = (LinearLayout) findViewById(R.id.comment_input_content);

        // 添加监听事件, 返回按钮，发送按钮
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // 设置布局文件中的loading view的资源
        loadingView.setImageResource(R.anim.loading_anim);

        // The cast works because setImageResource just put the animation resource on loadingView;
        // the animation only starts when a connection exists.
        loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
        if (isNetworkAvailable()) {
            // 如果网络可用，则开始播放动画和加载
            loadingAnimation.start();
        }

        // 在无网络的情况下
        if ((isNetworkAvailable() == false)) {
            // Only when offline at start does the no-network layout get its click listener, so a
            // later tap on it can retry; online at start, it has none.
            loadingView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            inputLayout.setVisibility(View.GONE);
            noNetworkLayout.setOnClickListener(this);
        }

        // Registers this activity as the TextWatcher so afterTextChanged recolours the send
        // button.
        commentInput.addTextChangedListener(this);
        // 设置List的刷新模式
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 为PullToRefreshBase实现刷新监听函数
        refreshListView.setOnRefreshListener(new CommentRefreshListener(this));
    }

    // 加载评论相关信息，必要的参数都是utils的requestParams中
    final void loadComments() {
        // timeout Manager
        HttpUtils httpUtils = new HttpUtils(1000 * 10);
        // The client above times out after 1000 * 10 = 10,000 ms, and a zero cache expiry makes
        // each page request go to the server again instead of reusing an earlier response.
        httpUtils.configCurrentHttpCacheExpiry(0l);
        // 请求参数拼装，添加id，页面，来源和版本信息，使用POST方式
        RequestParams params = new RequestParams();
        params.d("id", contentId);
        // The page number is sent as a string, e.g. "1" for the first request.
        params.d("page", String.valueOf(page));
        params.d("from", "android");
        params.d("version", AppUtils.getVersionName(context));
        // The response is handled by CommentLoadCallback, which receives this activity.
        httpUtils.send(HttpRequest.HttpMethod.POST, commentListUrl, params,
                new CommentLoadCallback(this));
    }

    // 主要有三个点击事件
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            // 点击了返回按钮
            case R.id.imageview_comment_back:
                this.finish();
                break;
            // 又一次要求点击网络
            case R.id.comment_no_network:
                // Retry hides the input and no-comment views and shows the loading view before
                // requesting the current page again; offline, only the no-network layout stays
                // visible.
                if (isNetworkAvailable()) {
                    // 如果网络可用，则隐藏提示和输入控件，并且显示正在加载条和加载条的动画，重新加载页面
                    noNetworkLayout.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    noCommentView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    loadComments();
                    loadingAnimation.start();
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    noCommentView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                }
                break;
            // 点击了提交评论信息
            case R.id.textview_send:
                commentText = commentInput.getText().toString();
                // 获取对应版本号
                String version = AppUtils.getVersionName(context);
                // 首先获取IP地址，签名与请求用同一个
                ipAddress = getLocalIpAddress();
                // The signed string is uid, content id, comment text, ip, nickname, token,
                // "android" and version, joined in that order with no separator. For example, ids
                // "7" and "42" with text "hi" begin "742hi". The same values are posted below, so
                // this order and the posted values have to stay in step.
                signature = Sign.strCode(userId + contentId + commentText + ipAddress + userName
                        + token + "android" + version);
                // Whitespace around the result is removed before it is posted.
                signature = signature.trim();

                // The signature is built before this check, but only non-empty text is ever sent
                // to the server.
                if (commentText.length() > 0) {
                    // 如果评论不为空,开始向服务器提交评论
                    // 向服务器提交评论信息
                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams params = new RequestParams();
                    params.d("uid", userId);
                    params.d("id", contentId);
                    params.d("content", commentText);
                    params.d("ip", ipAddress);
                    params.d("username", userName);
                    params.d("token", token);
                    params.d("from", "android");
                    params.d("version", version);
                    params.d("sign", signature);
                    httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.shop.example/app.php?c=comment&a=doComment",
                            params, new CommentPostCallback(this));

                } else {
                    // 如果评论文字数为0，则显示评论不能为空
                    AppUtils.showToast(context, R.string.dialog_comment_tip);
                }
                break;
        }

    }

    // 判断网络是否可用函数
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return (info != null) && info.isConnectedOrConnecting();
    }

    // 获取IP信息的函数
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Left empty; only afterTextChanged is needed, but TextWatcher requires all three methods.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, even a single space, shows the selected colour, matching the length
        // test used when sending.
        if (commentInput.getText().toString().length() > 0) {
            sendButton.setBackgroundColor(getResources().getColor(R.color.comment_submit_selected));
        } else {
            sendButton.setBackgroundColor(getResources().getColor(R.color.comment_submit_unselected));
        }
    }

}
