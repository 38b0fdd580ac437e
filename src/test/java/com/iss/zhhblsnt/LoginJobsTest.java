/*
 * Walks the account screens against the local test server: login, registration and password
 * recovery by SMS code, and the warning popups that guard screens needing a login or a real-name
 * check. Registration and recovery share one form filler. It asks the SMS library for a code,
 * reads the code issued for that phone, and can send a wrong one first. A finished form's result
 * does not reach its caller by itself, so the test hands it to the login screen, which then logs
 * in with the new credentials. Checks cover the stored session, the preferences and the log lines
 * as well as the screens.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import cn.smssdk.SMSSDK;

import com.iss.zhhblsnt.activity.login.FindBackPasswordActivity;
import com.iss.zhhblsnt.activity.login.LoginActivity;
import com.iss.zhhblsnt.activity.login.LoginRegistActivity;
import com.iss.zhhblsnt.activity.slidingmenu.AuthenticatActivity;
import com.iss.zhhblsnt.activity.slidingmenu.BindAccountActivity;
import com.iss.zhhblsnt.tools.BaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Jobs: login, register by SMS, find back the password, the login and real-name warnings. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AccountJobsBase {

	private LoginActivity openLogin(Intent intent) {
		// setClass keeps the caller's extras and only points the intent at the login screen.
		return open(LoginActivity.class, intent.setClass(app, LoginActivity.class));
	}

	@Test
	public void loginPrefillsLastNameAndGoesOnToRealName() {
		logIn("13800000002");
		// Logging out after a login leaves the last login name behind, and the screen must show it
		// in the name field.
		BaseHelper.getInstance().setLoggedOut(app);
		LoginActivity login = openLogin(new Intent().putExtra("refresh", true).putExtra("is_showAuth", true));
		assertEquals("13800000002", text(login.getWindow().getDecorView(), R.id.login_username));
		type(login, R.id.login_password, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		// With is_showAuth set, a successful login finishes with result 17 and also starts the
		// real-name screen that is checked at the end.
		assertEquals(17, shadowOf(login).getResultCode());
		assertTrue(BaseHelper.getInstance().isLoggedIn(app));
		assertEquals("市民小李", BaseHelper.getInstance().getCurrentUser(app).getNickname());
		String token = BaseHelper.getInstance().getCurrentUserToken(app);
		assertFalse(token.isEmpty());
		// The password must not appear as any value in the preferences file whose name is built
		// from the package.
		assertFalse(login.getSharedPreferences("sp_" + app.getPackageName(), 0).getAll().containsValue("123456"));
		// Every captured log message is searched for both the token and the password. The message
		// doubles as the failure text, so a hit shows which line held it.
		for (ShadowLog.LogItem line : ShadowLog.getLogs()) {
			assertFalse(line.msg, line.msg.contains(token) || line.msg.contains("123456"));
		}
		next(login, AuthenticatActivity.class);
	}

	@Test
	public void loginRefusesShortAndWrongPassword() {
		// A controller is used instead of open so the test can drive the lifecycle by hand.
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
		LoginActivity login = screen.get();
		type(login, R.id.login_username, "13800000001");
		type(login, R.id.login_password, "12345");
		screen.pause().stop().restart().start().resume(); // leaving and coming back keeps what was typed
		click(login, R.id.btn_login);
		// Five characters fail the length check on the device itself, showing the resource's
		// message without sending a request.
		assertEquals(login.getString(R.string.login_password_min), toast());
		type(login, R.id.login_password, "654321");
		click(login, R.id.btn_login);
		// The button is disabled while the request is out, so its return to enabled marks the
		// reply's arrival. Only then is the toast read.
		waitFor(() -> login.findViewById(R.id.btn_login).isEnabled());
		assertEquals("密码错误", toast());
		assertFalse(login.isFinishing() || BaseHelper.getInstance().isLoggedIn(app));
	}

	/** Gets a code for the phone, types the rest and commits; returns the code the stand-in issued. */
	private String fillSmsForm(Activity screen, String phone, String password, boolean wrongCodeFirst) {
		type(screen, R.id.regist_phone, phone);
		click(screen, R.id.regist_phone_vali_resend);
		// The code is issued asynchronously, so the test waits until the SMS library holds one for
		// this phone.
		waitFor(() -> SMSSDK.getIssuedCode(phone) != null);
		Button resend = (Button) screen.findViewById(R.id.regist_phone_vali_resend);
		assertFalse(resend.isEnabled());
		// Right after a send, the button is disabled and shows the countdown format filled with
		// 60.
		assertEquals(String.format(screen.getString(R.string.user_vali_count_resend), "60"), resend.getText().toString());
		type(screen, R.id.regist_password, password);
		// Only the form with a confirm field gets it typed; findViewById returns null on the form
		// that has none.
		if (screen.findViewById(R.id.regist_check_password) != null) {
			type(screen, R.id.regist_check_password, password);
		}
		String code = SMSSDK.getIssuedCode(phone);
		if (wrongCodeFirst) {
			// The wrong code only has to differ from the issued one: it is 0000, or 1111 when the
			// issued code is itself 0000.
			type(screen, R.id.regist_sms_vali, code.equals("0000") ? "1111" : "0000");
			click(screen, R.id.login_user_info_enter);
			// The toast comes from the reply, so the test waits for it; the form stays open for
			// the right code.
			waitFor(() -> "验证码错误".equals(toast()));
		}
		type(screen, R.id.regist_sms_vali, code);
		click(screen, R.id.login_user_info_enter);
		return code;
	}

	/** The form hands result 18 back to login, which logs in with it. */
	private void backToLogin(LoginActivity login, Activity form, String phone) {
		waitFor(form::isFinishing);
		ShadowActivity shadow = shadowOf(form);
		assertEquals(18, shadow.getResultCode());
		// The login screen started the form for a result, and the delivered result must answer
		// that recorded request.
		Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
		// Robolectric does not pass a finished activity's result back on its own, so the result is
		// delivered here together with the form's result intent.
		shadowOf(login).receiveResult(request, 18, shadow.getResultIntent());
		waitFor(login::isFinishing);
		assertEquals(phone, BaseHelper.getInstance().getCurrentUserName(app));
		assertTrue(BaseHelper.getInstance().isLoggedIn(app));
	}

	@Test
	public void registerBySmsThenLogin() {
		LoginActivity login = openLogin(new Intent());
		click(login, R.id.btn_regist);
		LoginRegistActivity regist = next(login, LoginRegistActivity.class);
		fillSmsForm(regist, "13900000009", "abc123", true);
		backToLogin(login, regist, "13900000009");
		// The new user's record holds the password typed on the form.
		assertEquals("abc123", server.find("users", "loginName", "13900000009").getString("password"));
	}

	@Test
	public void registerRefusesAnExistingPhone() {
		LoginRegistActivity regist = open(LoginRegistActivity.class, new Intent(app, LoginRegistActivity.class));
		fillSmsForm(regist, "13800000001", "abc123", false);
		// The form stays open after the server refuses a phone that is already registered.
		waitFor(() -> "该手机号已注册".equals(toast()));
		assertFalse(regist.isFinishing());
	}

	@Test
	public void findBackPasswordThenLogin() {
		LoginActivity login = openLogin(new Intent());
		click(login, R.id.btn_find_pass);
		FindBackPasswordActivity find = next(login, FindBackPasswordActivity.class);
		type(find, R.id.regist_phone, "13800000003");
		type(find, R.id.regist_password, "newpass");
		// Passwords that differ only in the last letter are caught before any code is requested,
		// and the mismatch message is shown.
		type(find, R.id.regist_check_password, "newpas");
		type(find, R.id.regist_sms_vali, "1234");
		click(find, R.id.login_user_info_enter);
		assertEquals(find.getString(R.string.register_password_different), toast());
		// The filler types the confirm field again, this time with the matching password.
		fillSmsForm(find, "13800000003", "newpass", false);
		backToLogin(login, find, "13800000003");
		assertEquals("newpass", server.find("users", "loginName", "13800000003").getString("password"));
	}

	@Test
	public void warningsLeadToLoginThenRealName() {
		Activity host = open(BindAccountActivity.class, new Intent(app, BindAccountActivity.class));
		View parent = host.findViewById(R.id.base_main_content);
		// With no one logged in, the check returns false and shows the login warning over the
		// parent view.
		assertFalse(BaseHelper.getInstance().checkLogin(host, parent, true, 20));
		View warn = popup().getContentView();
		assertEquals(host.getString(R.string.auth_login_warn_msg), text(warn, R.id.login_warn_msg));
		warn.findViewById(R.id.login_warn_dologin).performClick();
		// Tapping the warning's login action dismisses the popup, and the login screen is then
		// started for a result.
		assertFalse(popup().isShowing());
		Intent login = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Both extras are set so that after logging in the app goes on to the real-name screen, as
		// the first test shows.
		assertTrue(login.getBooleanExtra("is_showAuth", false) && login.getBooleanExtra("refresh", false));

		logIn("13800000002");
		// This user is logged in, but the check still fails and shows the real-name warning
		// instead.
		assertFalse(BaseHelper.getInstance().checkLogin(host, parent, true, 20));
		warn = popup().getContentView();
		assertEquals(host.getString(R.string.auth_warn_msg), text(warn, R.id.auth_warn_msg));
		warn.findViewById(R.id.auth_warn_dologin).performClick();
		next(host, AuthenticatActivity.class);

		logIn("13800000001");
		// This user passes both checks, so the call returns true.
		assertTrue(BaseHelper.getInstance().checkLogin(host, parent, true, 20));
	}
}
