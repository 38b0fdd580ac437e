/*
 * Login screen that takes a mobile number and password, validates them, and sends them through
 * SysUserHelper.doLogin. The username field is filled from a saved user name or from the device's
 * +86 number, and any edit to it clears the password. The register and find-password screens are
 * opened for result, and their returned credentials trigger an immediate login. On success, or
 * when already logged in at creation, startMainActivity sets a result for the caller, may open
 * authentication, and finishes.
 */
package com.iss.zhhblsnt.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.NetUtil;
import com.android.common.utils.PhoneUtils;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.SysUserHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 
 * @ClassName: LoginActivtiy
 * @Description: TODO(登陆界面)
 * 
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Context used for toasts, helpers and preferences; it is this activity itself.
	 */
	private Context mContext = this;
	// user name and password
	private EditText usernameEditText;
	private EditText passwordEditText;
	// btn_login, btn_regist, btn_find_pass
	private Button mProcessButton;
	private TextView mRegistTextView;
	private TextView mFindPassTextView;
	// login process
	private String currentUsername;
	private String currentPassword;
	// 整个界面布局
	private RelativeLayout myLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A logged-in user never sees the form; startMainActivity finishes the activity at once.
		if (BaseHelper.getInstance().isLoggedIn(mContext)) {
			startMainActivity();
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A name already in the field (typed, or set from a result) is kept, and with it the password.
		if (usernameEditText.length() > 0)
			return;
		// setText fires the TextWatcher from setUpView, so the password field is emptied here as
		// well.
		usernameEditText.setText(BaseHelper.getInstance().getCurrentUserName(
				mContext));
		// A null name falls through to the phone number as the default.
		if (BaseHelper.getInstance().getCurrentUserName(this) != null)
			usernameEditText.setText(BaseHelper.getInstance()
					.getCurrentUserName(this));
		else {
			String phoneNumber = PhoneUtils.getPhoneNumber(mContext);
			if (!TextUtils.isEmpty(phoneNumber)) {
				// Only numbers with the +86 prefix are used, minus those three characters: "+86"
				// followed by 11 digits leaves the 11 digits. Any other format leaves the field
				// empty.
				if (phoneNumber.startsWith("+86"))
					usernameEditText.setText(phoneNumber.substring(3,
							phoneNumber.length()));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Register and find-password are both started with request code 16. Result 18 means the
		// child screen returned a user name and password.
		if (requestCode == 16
				&& resultCode == 18) {
			String userName = data.getStringExtra("user_name");
			String password = data.getStringExtra("pass_word");
			// The name must be set before the password, since the TextWatcher clears the password
			// on every name change.
			usernameEditText.setText(userName);
			passwordEditText.setText(password);
			onLogin();
		}

	}

	protected void onNetStateChanged(boolean isOn) {

	}

	/**
	 * 
	 * @Title: initView 函数名称
	 * @Description: TODO(初始化界面)
	 * @return void
	 */
	protected void initView() {
		// Hides the inherited title bar and inflates the login layout into mainContentLayout,
		// filling its width and height.
		baseTitleBar.setVisibility(View.GONE);
		myLayout = (RelativeLayout) mInflater.inflate(
				R.layout.activity_login, null);
		mainContentLayout.addView(myLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		usernameEditText = (EditText) myLayout.findViewById(R.id.login_username);
		passwordEditText = (EditText) myLayout.findViewById(R.id.login_password);
		mRegistTextView = (TextView) myLayout.findViewById(R.id.btn_regist);
		mFindPassTextView = (TextView) myLayout
				.findViewById(R.id.btn_find_pass);
		mProcessButton = (Button) myLayout.findViewById(R.id.btn_login);
		TextView versionText = (TextView) myLayout.findViewById(R.id.tv_version);
		versionText.setText(String.format(
				getString(R.string.common_version_text),
				BaseHelper.getInstance().getVersion(mContext)));
	}

	/**
	 * 
	 * @Title: initData 函数名称
	 * @Description: TODO(初始化数据)
	 * @return void
	 */
	protected void initData() {

	}

	/**
	 * 
	 * @Title: setUpView 函数名称
	 * @Description: TODO(设置事件)
	 * @return void
	 */
	protected void setUpView() {
		mRegistTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetUtil.checkNetwork(LoginActivity.this))
					startActivityForResult(new Intent(LoginActivity.this,
							LoginRegistActivity.class),
							16);
			}
		});
		mFindPassTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetUtil.checkNetwork(LoginActivity.this))
					startActivityForResult(new Intent(LoginActivity.this,
							FindBackPasswordActivity.class),
							16);
			}
		});

		// Any change to the name, including a programmatic setText, wipes the password so it
		// cannot stay paired with a different user.
		usernameEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				passwordEditText.setText(null);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mProcessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onLogin();
			}
		});
	}

	/**
	 * 
	 * @Title: onLogin 函数名称
	 * @Description: TODO(进行登陆)
	 * @return void
	 */
	private void onLogin() {
		// netWorkState is an inherited field; when it is false, nothing is read or sent.
		if (!netWorkState) {
			ToastUtil.showShortToast(mContext, R.string.common_net_failed);
			return;
		} else {
			currentUsername = usernameEditText.getText().toString().trim();
			currentPassword = passwordEditText.getText().toString().trim();
			if (TextUtils.isEmpty(currentUsername)
					|| TextUtils.isEmpty(currentPassword)) {
				ToastUtil.showShortToast(mContext, R.string.login_userinfo_null);
				return;
			}
			// The user name must pass ValidatorUtil.isMobile, so logins use phone numbers only.
			if (!ValidatorUtil.isMobile(currentUsername)) {
				ToastUtil.showShortToast(mContext,
						R.string.common_check_phonenumber);
				return;
			}
			// The minimum of 6 characters is checked after trim, so padding spaces don't count.
			if (currentPassword.length() < 6) {
				ToastUtil.showShortToast(mContext, R.string.login_password_min);
				return;
			}

			// 登陆过程
			mProcessButton.setEnabled(false);
			onLoading("");
			HashMap<String, Object> params = new HashMap<String, Object>();
			String deviceid = PhoneUtils.getPhoneIMEI(this);
			try {
				// Only loginName is URL-encoded; the password and device id are put in unchanged.
				params.put("loginName",
						URLEncoder.encode(currentUsername, "utf-8"));
				params.put("password", currentPassword);
				params.put("equipmentUniqueId", deviceid);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			SysUserHelper.doLogin(mContext, params,
					new BaseHelper.OnLoginCallback() {
						@Override
						public void onLoginSuccess(String status, User user) {
							onLoadingCompleted();
							// Only status "1" counts as success; any other status just re-enables
							// the button so the user can retry. The user argument is not read
							// here.
							if ("1".equals(status)) {
								startMainActivity();
							} else {
								mProcessButton.setEnabled(true);
							}
						}
					});
		}
	}

	/**
	 * 
	 * @Title: startMainActivity 函数名称
	 * @Description: TODO(跳转到主界面)
	 * @return void
	 */
	private void startMainActivity() {
		// Despite its name, this method starts no activity; it returns to whoever opened the login
		// screen.
		boolean refresh = getIntent().getBooleanExtra("refresh", false);
		boolean isShowAuth = getIntent().getBooleanExtra("is_showAuth", false);
		if (refresh) {
			// Result 17 tells the caller, which asked with the "refresh" extra, to reload its
			// data.
			this.setResult(17);
		}
		if (isShowAuth) {
			// Hands off to BaseHelper.gotoAuthenticat with request code 12 and the layout before
			// finishing.
			BaseHelper.getInstance().gotoAuthenticat(this, 12, myLayout);
		}
		this.finish();
	}
}
