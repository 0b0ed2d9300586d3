/*
 * Lets a logged-in user type a comment and posts it to the server with the stored user credentials
 * and this device's first non-loopback IPv4 address, leaving the reply to CommentSubmitCallback.
 * The comment id travels in the fragment arguments so it survives recreation: onCreate reads it
 * back, onCreateView takes a snapshot of login state and credentials from the application object
 * and wires the two buttons, and onStart stretches the window to the full screen width.
 */
package com.privonor.onegift.view.home;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.privonor.onegift.OneGiftApp;
import com.privonor.onegift.R;
import com.privonor.onegift.c.AppUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 自定义dialog，用来添加评论
 *
 */
public class CommentDialogFragment extends DialogFragment implements View.OnClickListener {
	
	private EditText commentInput;//评论内容

	private View rootView;
	private ImageView cancelButton;
	private ImageView submitButton;
	
	private String commentText;//评论内容
	private String commentId;//评论主键
	
	private String uid;
	private String username;
	private String pclogin;
	private String token;
	private String ip;
	
	private boolean isLogin;
	
	private OneGiftApp application;

	/** Used when the system recreates the dialog; the comment id comes back in the arguments. */
	public CommentDialogFragment() {
	}

	/**
	 * Besides setting the field, puts the id into the arguments bundle, which is where onCreate
	 * reads it from again.
	 */
	public CommentDialogFragment(String commentId) {
		this.commentId = commentId;//获取评论主键
		Bundle arguments = new Bundle();
		arguments.putString("commentId", commentId);
		setArguments(arguments);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null when the no-argument constructor was used and no arguments
		// were set, so this line expects the fragment to have been built with the id-taking
		// constructor.
		commentId = getArguments().getString("commentId");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		// Credentials and login state are read once, when the view is created; a login that
		// happens while the dialog is open is not seen until the view is recreated.
		application = (OneGiftApp) getActivity().getApplication();

		uid = application.getUid();//用户ID
		username = application.getNickname();//用户名
		token = application.getAccessToken();//用户token
		pclogin = application.getPcLogin();//当前用户的登录码
		
		// Must run before the dialog's content is added, which is why it sits in onCreateView and
		// not later in the lifecycle.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//去除默认窗口Title
		
		isLogin = application.isLogin();
		// 设置主界面布局
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialogfragment_comment, container, false);
		
		initViews();
		
		cancelButton.setOnClickListener(this);//关闭当前窗口
		submitButton.setOnClickListener(this);//提交评论
		
		return rootView;
	}
	
	/**
	 * 修改对话框的样式，设置对话框的大小
	 */
	@Override
	public void onStart() {
		super.onStart();
		DisplayMetrics dm = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dialogWidth = dm.widthPixels;
		// Only the width changes and the current height is kept, so on a display 1080 pixels wide
		// the dialog becomes 1080 wide at its layout height.
		this.getDialog().getWindow().setLayout(dialogWidth, this.getDialog().getWindow().getAttributes().height);
	}
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		cancelButton = (ImageView) rootView.findViewById(R.id.imageView_dialogFragment_cancle);
		submitButton = (ImageView) rootView.findViewById(R.id.imageView_dialogFragment_submit);
		commentInput = (EditText) rootView.findViewById(R.id.editText_dialogFragment_content);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_dialogFragment_cancle://关闭对话框
		{
			MobclickAgent.onEvent(getActivity(), "NoComment");
			this.dismiss();
			break;
		}
		case R.id.imageView_dialogFragment_submit://评论提交
		{
			MobclickAgent.onEvent(getActivity(), "Click_SubmitComment");
			// When not logged in, the click is only recorded by analytics; no request is sent and
			// no message is shown.
			if (isLogin) {
				//获取输入的文本
				commentText = commentInput.getText().toString();//等于EditText中输入的内容
				// Only an empty string triggers the tip; text made only of spaces still counts as
				// content and is sent.
				if (commentText.length() > 0) {
					// May be null when no interface has a non-loopback IPv4 address, and that null
					// is passed on as the ip parameter.
					ip = getLocalIp();//获取本地的ip地址

					HttpUtils httpUtils = new HttpUtils();
					RequestParams requestParams = new RequestParams();
					requestParams.d("uid", uid);
					requestParams.d("id", commentId);
					requestParams.d("pclogin", pclogin);
					requestParams.d("content", commentText);
					requestParams.d("ip", ip);
					requestParams.d("username", username);
					requestParams.d("token", token);
					//向服务器上传评论内容
					httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.app-server.example/app.php?c=comment&a=doComment",requestParams, new CommentSubmitCallback(this));

				} else {
					AppUtils.showToast(getActivity(), R.string.dialog_comment_tip);//提示用户输入评论内容
				}
			}
			
			break;
		}

		default:
			break;
		}
	}

	/**
	 * 获取本地Ip地址
	 * @return ip地址的String类型
	 */
	public static String getLocalIp() {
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
		} catch (SocketException e) {
		}
		return null;
	}
}
