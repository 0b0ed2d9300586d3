/*
 * Account login screen. onCreate binds the back, clear, login, forgot-password and sign-up views,
 * and routes every click to onClick, which switches on the view id. login() reads both fields,
 * rejects an empty one with a toast, and hands them to postAccount. UserRegisterMainActivity
 * reuses postAccount for registration with a different action. postAccount sends a form POST
 * through xUtils HttpUtils and leaves the reply or the failure to the callback it is given.
 */
package com.privonor.onegift.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.c.AppUtils;
import com.privonor.onegift.view.me.ForgetPasswordDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @说明：账号登录界面
 */
public class RegisterActivity extends VolleyBaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	ImageView usernameClear;
	ImageView passwordClear;
	private TextView loginButton;
	private TextView forgetText;
	private TextView signupText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		backButton = (ImageView) findViewById(R.id.imageview_register_back);
		usernameEdit = (EditText) findViewById(R.id.editText_register_username);
		passwordEdit = (EditText) findViewById(R.id.editText_register_password);
		usernameClear = (ImageView) findViewById(R.id.imageView_register_username_clear);
		passwordClear = (ImageView) findViewById(R.id.imageView_register_password_clear);
		loginButton = (TextView) findViewById(R.id.textView_register_login);
		forgetText = (TextView) findViewById(R.id.textView_register_forget);
		signupText = (TextView) findViewById(R.id.textView_register_signup);

		// Every listener is this activity, so any view made clickable here also needs a case in
		// onClick, or its click falls to default and does nothing.
		backButton.setOnClickListener(this);
		usernameClear.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		signupText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_register_back:
			finish();
			break;
		case R.id.imageView_register_username_clear:
			usernameEdit.setText("");
			break;
		case R.id.imageView_register_password_clear:
			passwordEdit.setText("");
			break;
		case R.id.textView_register_login:
			login();
			break;
		case R.id.textView_register_forget:
			// The dialog goes through the platform fragment manager under a fixed tag, not the
			// support one.
			new ForgetPasswordDialog().show(getFragmentManager(), "forget_password");
			break;
		case R.id.textView_register_signup:
			Intent intent = new Intent();
			intent.setClass(this, UserRegisterMainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void login() {
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Only empty strings are rejected. The text is not trimmed, so input of only spaces is
		// sent as typed.
		if (username.length() == 0 || password.length() == 0) {
			AppUtils.showToast(this, "用户名和密码不能为空");
			return;
		}
		// RegisterResponseCallback gets this activity and handles the server's reply to the
		// "appLogin" action.
		postAccount(this, "appLogin", username, password, new RegisterResponseCallback(this));
	}

	/** 账号登录(appLogin)和注册(appRegister)的请求 */
	static void postAccount(Context context, String action, String username, String password,
			RequestCallBack<String> callBack) {
		// The 10000 passed to HttpUtils is the connection timeout in milliseconds. The method is
		// package-private and static so the sign-up screen can send the same request.
		HttpUtils httpUtils = new HttpUtils(10000);
		RequestParams params = new RequestParams();
		// Every request carries the same four fields: the two credentials, the fixed "from" value
		// and the version name read through AppUtils.
		params.d("username", username);
		params.d("password", password);
		params.d("from", "android");
		params.d("version", AppUtils.getVersionName(context));
		// The action string becomes the value of the "a" query parameter, so "appLogin" and
		// "appRegister" reach the same path with different handlers.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://www.app-server.example/api/in/index.php?c=login&a=" + action, params, callBack);
	}
}
