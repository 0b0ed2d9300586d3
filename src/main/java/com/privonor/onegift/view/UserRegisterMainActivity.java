/*
 * Sign-up screen. onCreate binds the back button, the two password clear buttons and submit, and
 * routes their clicks to onClick, which switches on the view id. register() checks the three
 * fields on the device, then reuses RegisterActivity.postAccount with the "appRegister" action and
 * leaves the server reply to UserRegisterCallback.
 */
package com.privonor.onegift.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.c.AppUtils;

/**
 * @说明：注册界面
 */
public class UserRegisterMainActivity extends VolleyBaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText repasswordEdit;
	View usernameLine;
	ImageView passwordClear;
	ImageView repasswordClear;
	private TextView submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register);

		backButton = (ImageView) findViewById(R.id.imageview_user_register_back);
		usernameEdit = (EditText) findViewById(R.id.editText_user_register_username);
		passwordEdit = (EditText) findViewById(R.id.editText_user_register_password);
		repasswordEdit = (EditText) findViewById(R.id.editText_user_register_repassword);
		usernameLine = findViewById(R.id.view_user_register_username_line);
		passwordClear = (ImageView) findViewById(R.id.imageView_user_register_password_clear);
		repasswordClear = (ImageView) findViewById(R.id.imageView_user_register_repassword_clear);
		submitButton = (TextView) findViewById(R.id.textView_user_register_submit);

		// Only these four views get listeners. The username field has no clear handler here.
		backButton.setOnClickListener(this);
		passwordClear.setOnClickListener(this);
		repasswordClear.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_user_register_back:
			finish();
			break;
		case R.id.imageView_user_register_password_clear:
			passwordEdit.setText("");
			break;
		case R.id.imageView_user_register_repassword_clear:
			repasswordEdit.setText("");
			break;
		case R.id.textView_user_register_submit:
			register();
			break;
		default:
			break;
		}
	}

	private void register() {
		String username = usernameEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		String repassword = repasswordEdit.getText().toString();
		// Emptiness is checked before matching, so two empty passwords give the empty-field toast,
		// not the mismatch one.
		if (username.length() == 0 || password.length() == 0 || repassword.length() == 0) {
			AppUtils.showToast(this, "用户名和密码不能为空");
			return;
		}
		if (!password.equals(repassword)) {
			AppUtils.showToast(this, "两次输入的密码不一致");
			// On a mismatch nothing is sent, and the confirm field's clear button is shown so that
			// field can be wiped.
			repasswordClear.setVisibility(View.VISIBLE);
			return;
		}
		// This uses the same endpoint and the same four fields as login; only the action and the
		// callback differ.
		RegisterActivity.postAccount(this, "appRegister", username, password, new UserRegisterCallback(this));
	}
}
