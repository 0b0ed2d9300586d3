/*
 * Collects feedback text and a contact from the user and posts them, with device details, to the
 * feedback endpoint. initData fills the user id, device model, app version, OS release, local IPv4
 * address and the c and a names once, at creation. The submit click reads both fields, builds a
 * signature over all values in a fixed order, and sends a POST whose reply FeedBackCallback
 * handles. The back image finishes the activity, and page visits are reported to MobclickAgent.
 */
package com.privonor.onegift.view.me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privonor.onegift.R;
import com.privonor.onegift.base.VolleyBaseActivity;
import com.privonor.onegift.component.helper.Sign;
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
 * @说明：意见反馈
 */
public class FeedBackActivity extends VolleyBaseActivity implements
		View.OnClickListener {

	private ImageView imageView_feedback_back;
	private ImageView imageView_feedback_submit;
	
	/**
	 * Package-private so that FeedBackCallback can clear both fields after a successful submit.
	 */
	EditText editText_feedback_content;
	EditText editText_feedback_contact;

	private String uid; // 用户id
	private String phone; // 手机型号
	private String version; // app版本
	private String system; // 系统版本
	private String ip; // 手机IP
	private String content; // 问题
	private String contact; // 联系方式
	/**
	 * c and a hold "comment" and "feedback", the same values that appear in the request URL's
	 * query.
	 */
	private String c; // 控制器名称
	private String a; // 方法名称
	/**
	 * Recomputed on every submit from the current field contents.
	 */
	private String sign; // 签名

	private View container;
	private LinearLayout layout_input;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);

		imageView_feedback_back = (ImageView) findViewById(R.id.imageview_feedback_back);
		editText_feedback_content = (EditText) findViewById(R.id.editText_feedback_content);
		editText_feedback_contact = (EditText) findViewById(R.id.editText_feedback_contact);
		imageView_feedback_submit = (ImageView) findViewById(R.id.imageView_feedback_submit);
		container=findViewById(R.id.container);
		layout_input=(LinearLayout) findViewById(R.id.layout_input);
		
		initData();
		imageView_feedback_back.setOnClickListener(this);
		imageView_feedback_submit.setOnClickListener(this);
	}

	private void initData() {
		
		// Read only here, from onCreate, so a login that happens while this screen is open is not
		// reflected until the activity is recreated.
		uid = application.getUid();
		phone = android.os.Build.MODEL;
		version = AppUtils.getVersionName(context);
		system = android.os.Build.VERSION.RELEASE;
		// Can be null when no non-loopback IPv4 address exists; StringBuilder then appends the
		// text "null" when the signature is built.
		ip = getLocalIpAddress();
		c="comment";
		a="feedback";
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_feedback_back:
			
			finish();
			
			break;
		case R.id.imageView_feedback_submit:
			
			content = editText_feedback_content.getText().toString();
			contact = editText_feedback_contact.getText().toString();
			// The values are joined in this fixed order with no separators, and the same values
			// are sent as separate fields below. Changing any field or its position therefore
			// changes the signature.
			StringBuilder s=new StringBuilder();
			s.append(uid);	s.append(phone);	s.append(ip);
			s.append(system);	s.append(version);	s.append(content);
			s.append(contact);
			s.append(c);
			s.append(a);
			s.append("android");
			
			// trim() strips surrounding whitespace from the Sign.strCode result before it is sent.
			sign =Sign.strCode(s.toString()).trim();
			
			// The signature is computed even for empty content, but a request goes out only when
			// the content has at least one character. Whitespace-only text counts as content, and
			// an empty box shows a toast instead.
			if (content.length() > 0) {

				// A new client with timeout 10000 is created on every submit, so repeated taps
				// send repeated requests.
				final HttpUtils httpUtils = new HttpUtils(10000);
				RequestParams params = new RequestParams();
				// The same values that were signed are passed here, in the same order, followed by
				// sign.
				params.d("uid", uid);
				params.d("phone", phone);
				params.d("ip", ip);
				params.d("system", system);
				params.d("version", version);
				params.d("content", content);
				params.d("contact", contact);
				params.d("c", c);
				params.d("a", a);
				params.d("from", "android");
				params.d("sign", sign);

				// The reply arrives later in FeedBackCallback, which clears the inputs only on a
				// "200" status.
				httpUtils.send(
						HttpRequest.HttpMethod.POST,
						"http://www.shop-api.example/api/in/index.php?c=comment&a=feedback",
						params,
						new FeedBackCallback(this));

			} else {
				AppUtils.showToast(activity, R.string.feedback_no_content);
			}

			break;

		default:

			break;
		}

	}

	/**
	 * @描述：获取本地IP地址
	 */
	public static String getLocalIpAddress() {
		// Walks every network interface and every address on each one, and returns the first
		// non-loopback address whose text form is IPv4. It returns null when no such address
		// exists or when listing the interfaces throws SocketException.
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// IPv6 addresses are skipped, so an interface with only an IPv6 link-local
					// address contributes nothing.
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils
									.isIPv4Address(inetAddress
											.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			
		}
		return null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("意见反馈界面"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("意见反馈界面");
	}

}
