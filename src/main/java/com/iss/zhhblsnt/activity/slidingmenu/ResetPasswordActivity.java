/*
 * Screen where the signed-in user changes their password. initView inflates the form into the base
 * activity's content area and looks up its views. setUpView then relies on those views: three text
 * watchers swap the submit button's background, and the click handler validates the input and
 * posts the change through SysUserHelper. The request callback stops the loading indicator, makes
 * the button clickable again and closes the screen when the result is "1".
 */
package com.iss.zhhblsnt.activity.slidingmenu;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.SysUserHelper;

import java.util.HashMap;

/**
 * 重置密码界面
 */
public class ResetPasswordActivity extends BaseActivity {
	private static final String TAG = "ResetPasswordActivity";

	private Context mContext;

	private EditText oldPassWord;// 原密码

	private EditText newPassWord;// 新密码

	private EditText confirmPassWord;// 再次输入密码

	private Button resetPassword;// 重置密码按钮

	private TextView tvNoMatch;// 密码不一致提示

	private LinearLayout layout;

	/**
	 * Assigns every view field that setUpView uses, so it has to run before setUpView.
	 */
	@Override
	protected void initView() {
		mContext = this;
		// Inflated with no parent and then attached to mainContentLayout, which BaseActivity
		// provides.
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_slidingmenu_resetpassword, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.slidingmenu_reset_password);
		oldPassWord = (EditText) layout.findViewById(R.id.et_oldpwd);
		newPassWord = (EditText) layout.findViewById(R.id.et_newpwd);
		confirmPassWord = (EditText) layout.findViewById(R.id.et_again_putpwd);
		resetPassword = (Button) layout.findViewById(R.id.button_reset);
		tvNoMatch = (TextView) layout.findViewById(R.id.tv_not_match);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setUpView() {

		oldPassWord.addTextChangedListener(new TextWatcher() {

			// Set in onTextChanged, which Android calls before afterTextChanged, so it holds this
			// field's current text when the check runs.
			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
						// Uses selector_button_bg only when all three fields hold text. For
						// example, old "abc", new "" and confirm "x" give selector_submit_button.
						// Only the background changes; the button stays clickable, so the click
						// handler still validates.
						if (temp.length() > 0
								&& newPassWord.getText().toString().length() > 0
								&& confirmPassWord.getText().toString()
										.length() > 0) {
							resetPassword
									.setBackgroundResource(R.drawable.selector_button_bg);
						} else {
							resetPassword
									.setBackgroundResource(R.drawable.selector_submit_button);
						}
			}
		});
		newPassWord.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
						if (temp.length() > 0
								&& oldPassWord.getText().toString().length() > 0
								&& confirmPassWord.getText().toString()
										.length() > 0) {
							resetPassword
									.setBackgroundResource(R.drawable.selector_button_bg);
						} else {
							resetPassword
									.setBackgroundResource(R.drawable.selector_submit_button);
						}
					}
		});
		confirmPassWord.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
						if (temp.length() > 0
								&& oldPassWord.getText().toString().length() > 0
								&& newPassWord.getText().toString().length() > 0) {
							resetPassword
									.setBackgroundResource(R.drawable.selector_button_bg);
						} else {
							resetPassword
									.setBackgroundResource(R.drawable.selector_submit_button);
						}
			}
		});

		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title bar's left button closes the screen without sending anything.
				ResetPasswordActivity.this.finish();
			}
		});

		resetPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPwd = oldPassWord.getText().toString();
				String newPwd = newPassWord.getText().toString();
				String confirmPwd = confirmPassWord.getText().toString();
				// Checks run in order, and the first failure shows its toast and stops. An old
				// password such as "12345", with fewer than 6 characters, is rejected here.
				if (TextUtils.isEmpty(oldPwd) || oldPwd.length() < 6) {
					ToastUtil.showShortToast(mContext,R.string.slidingmenu_inputpwd);
					return;
				}
				if (TextUtils.isEmpty(newPwd)) {
					ToastUtil.showShortToast(mContext,R.string.slidingmenu_input_newpwd);
					return;
				}
				if (newPwd.length() < 6) {
					ToastUtil.showShortToast(mContext,R.string.login_password_min);
					return;
				}
				if (!newPwd.equals(confirmPwd)) {
					ToastUtil.showShortToast(mContext,R.string.slidingmenu_password_not_match);
					return;
				}
				
				if (!newPwd.equals(confirmPwd)) {
					tvNoMatch.setVisibility(View.VISIBLE);
					return;
				} else {
					// Hides the mismatch hint before sending the request.
					tvNoMatch.setVisibility(View.INVISIBLE);
					User user = BaseHelper.getInstance().getCurrentUser(mContext);
					// netWorkState comes from BaseActivity. When it is false, nothing is sent and
					// no message is shown.
					if (netWorkState) {
						baseLoading.startLoading();
						// Stops the button from starting a second request while this one is
						// pending. The callback makes it clickable again whatever the result.
						resetPassword.setClickable(false);
						// The server gets the login name, the old password for checking, and the
						// new password.
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("loginName", user.getLoginName());
						params.put("password", oldPwd);
						params.put("newPassword", newPwd);
						SysUserHelper.postUpdateUserNoPic(mContext, params, new SysUserHelper.OnUpdateUserCallback() {
							
							@Override
							public void updateUserCallback(String result,String data) {
								baseLoading.stopLoading();
								resetPassword.setClickable(true);
								// Only "1" closes the screen. Any other result leaves the form
								// filled in so the user can try again.
								if ("1".equals(result)) {
									finish();
								}
							}
						});
						
					}
				}
			}
		});

	}

	@Override
	protected void onNetStateChanged(boolean state) {
		// Only passes the new network state on to the title bar.
		baseTitleBar.setNetWorkState(state);
	}
}
