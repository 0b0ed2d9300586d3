/*
 * Exercises every login path. Account login goes from LoginActivity through RegisterActivity, and
 * the QQ, WeChat and Weibo buttons each go through the server. Refused third-party replies are fed
 * straight into their callbacks, and sign-up runs through UserRegisterMainActivity. Each
 * successful path ends in assertLoggedInAs, which waits for the screen to finish, takes the
 * MainTabActivity it started and checks the stored nickname. It then confirms that the stored uid
 * and pclogin open the server's liked list. Server notices reach the user as toasts, and their
 * texts are compared exactly.
 */
package com.privonor.onegift.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.widget.EditText;

import com.lidroid.xutils.http.ResponseInfo;
import com.privonor.onegift.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class LoginTest extends AppTestCase {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The screen finishes into the main tabs, and the server accepts the stored login. */
	private MainTabActivity assertLoggedInAs(Activity screen, String name) throws Exception {
		// Waiting for isFinishing first makes sure the login reply has been handled before the
		// started activity and stored fields are read.
		waitFor(screen::isFinishing);
		MainTabActivity tabs = next(screen, MainTabActivity.class);
		assertTrue(app().isLogin());
		assertEquals(name, app().getNickname());
		// The liked-list request with the stored uid and pclogin must answer with msg "1". This
		// checks that the session the server issued works, not just the local login flag.
		assertTrue(get("http://www.app-server.example/api/in/index.php?c=my&a=mygl&uid=" + app().getUid() + "&pclogin="
				+ app().getPcLogin()).startsWith("{\"msg\":\"1\""));
		return tabs;
	}

	@Test
	public void accountLoginShowsServerNoticeOffersForgottenPasswordAndOpensTabs() throws Exception {
		LoginActivity cancelled = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The cancel image finishes LoginActivity at once, without starting anything.
		cancelled.findViewById(R.id.imageView_login_cancle).performClick();
		assertTrue(cancelled.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The register link opens RegisterActivity, which holds the account login form.
		login.findViewById(R.id.textView_login_register).performClick();
		RegisterActivity account = next(login, RegisterActivity.class);
		type(account, R.id.editText_register_username, "alice");
		type(account, R.id.editText_register_password, "wrong");
		account.findViewById(R.id.textView_register_login).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// A wrong password shows the server's notice text, unchanged, as a toast.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

		account.findViewById(R.id.textView_register_forget).performClick();
		// Idling lets the forgotten-password dialog show before ShadowDialog is asked for it.
		shadowOf(account.getMainLooper()).idle();
		Dialog forget = ShadowDialog.getLatestDialog();
		// The dialog's second tip copies a number to the clipboard.
		forget.findViewById(R.id.textview_tip_2).performClick();
		assertEquals("123456789", ((ClipboardManager) account.getSystemService(Context.CLIPBOARD_SERVICE)).getText());

		// passwordClear empties the password field before the correct password is typed.
		account.passwordClear.performClick();
		type(account, R.id.editText_register_password, "alice123");
		account.findViewById(R.id.textView_register_login).performClick();
		assertLoggedInAs(account, "alice");
		assertEquals("token-alice", app().getAccessToken());
	}

	@Test
	public void qqWechatAndWeiboLoginsGoThroughTheServer() throws Exception {
		int[] buttons = {R.id.imageView_login_qq, R.id.imageView_login_weixin, R.id.imageView_login_sina};
		// The arrays line up by index: button, nickname prefix and avatar path format for each
		// provider. The first two formats put the uid in place of %s, while the third has no
		// placeholder, so String.format returns it unchanged. With uid "5", QQ expects
		// "/avatar/5/100" and Weibo always expects "/avatar/180/40/".
		String[] names = {"QQ用户", "微信用户", "微博用户"}, icons = {"/avatar/%s/100", "/avatar/%s/40", "/avatar/180/40/"};
		for (int i = 0; i < 3; i++) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(buttons[i]).performClick();
			waitFor(login::isFinishing);
			// The nickname is the provider prefix followed by the uid.
			MainTabActivity tabs = assertLoggedInAs(login, names[i] + app().getUid());
			assertEquals("http://www.app-server.example" + String.format(icons[i], app().getUid()), app().getImgUrl());
			// The uid is kept so the second login with the same provider can be checked against
			// it.
			String uid = app().getUid(); // log out from the Me header, then in again: the same account
			tabs.tabHost.setCurrentTab(3);
			settle();
			tabs.findViewById(R.id.layout_me_head).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
			LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
			again.findViewById(buttons[i]).performClick();
			waitFor(again::isFinishing);
			assertEquals(uid, app().getUid());
		}
	}

	@Test
	public void aRefusedThirdPartyLoginToastsAndStaysLoggedOut() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ResponseInfo<String> refused = new ResponseInfo<>("{\"status\":\"401\",\"notice\":\"登录失败\"}");
		// Each callback is built with null and given the 401 reply directly, so no network or
		// login screen takes part.
		new QqLoginCallback(null).onSuccess(refused);
		new WeixinLoginCallback(null).onSuccess(refused);
		new WeiboLoginCallback(null).onSuccess(refused);
		assertEquals(3, ShadowToast.shownToastCount());
		// Each refusal toasts, three toasts in all, and the last one is the app's
		// netconnect_failed string rather than the server's notice. Nobody is logged in, and the
		// open LoginActivity is not finished.
		assertEquals(login.getString(R.string.netconnect_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(app().isLogin() || login.isFinishing());
	}

	@Test
	public void signUpShowsServerNoticeAndLogsIn() throws Exception {
		RegisterActivity account = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		account.findViewById(R.id.textView_register_signup).performClick();
		UserRegisterMainActivity signUp = next(account, UserRegisterMainActivity.class);
		type(signUp, R.id.editText_user_register_username, "bob");
		type(signUp, R.id.editText_user_register_password, "pw1");
		type(signUp, R.id.editText_user_register_repassword, "pw1");
		signUp.findViewById(R.id.textView_user_register_submit).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		// The first username is already taken on the server, so its notice toasts and the screen
		// stays open.
		assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());

		// Only the username changes, and both password fields keep "pw1".
		type(signUp, R.id.editText_user_register_username, "dave");
		signUp.findViewById(R.id.textView_user_register_submit).performClick();
		assertLoggedInAs(signUp, "dave");
	}
}
