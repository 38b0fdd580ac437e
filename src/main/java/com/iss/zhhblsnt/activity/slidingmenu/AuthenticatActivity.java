/*
 * Lets the signed-in user submit a real name and identity-card number for verification, or shows
 * already verified details read-only. initData picks the mode from the current user: a stored card
 * number hides the inputs and the submit button and shows masked values instead. In edit mode the
 * two text watchers only restyle the submit button. The click handler validates the name and
 * number locally, posts them through SysUserHelper, and on a "1" status stores the updated user
 * and closes. The user field loaded in initData is reused by that callback.
 */
package com.iss.zhhblsnt.activity.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.iss.zhhblsnt.tools.DBHelper;
import com.iss.zhhblsnt.tools.IDCard;
import com.iss.zhhblsnt.tools.RegexUtils;
import com.iss.zhhblsnt.tools.SysUserHelper;

import java.text.ParseException;

public class AuthenticatActivity extends BaseActivity {
	private LinearLayout layout;
	//name
	private EditText etName;
	//idCard
	private EditText etIDCard;
	
	private Button submit;
	
	private Context mContext;
	
	private User user;
	
	private TextView tvName;
	
	private TextView tvIDCard;

	@Override
	protected void initView() {
		mContext = this;
		layout = (LinearLayout) mInflater.inflate(R.layout.activity_slidingmenu_realname_authentication, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.slidingmenu_realname_authentication);
		
		etName = (EditText) layout.findViewById(R.id.authenticat_name);
		etIDCard = (EditText) layout.findViewById(R.id.authenticat_idcard);
		submit = (Button) layout.findViewById(R.id.authentication_submit);
		tvName = (TextView) layout.findViewById(R.id.tv_authenticat_name);
		tvIDCard = (TextView) layout.findViewById(R.id.tv_authenticat_idcard);
	}

	@Override
	protected void initData() {
		// May be null, and then the form stays in edit mode.
		user = BaseHelper.getInstance().getCurrentUser(this);
		if (user!=null) {
			String str = user.getIdCard();
			if (!TextUtils.isEmpty(str)) {
				tvName.setVisibility(View.VISIBLE);
				tvIDCard.setVisibility(View.VISIBLE);
				etName.setVisibility(View.GONE);
				etIDCard.setVisibility(View.GONE);
				tvName.setText(user.getName()); 
				// Swaps the text at positions 6 to 13 for eight asterisks, so an 18-character
				// number shows only its first six and last four characters.
				str = str.replace(str.substring(6, 14), "********");
				tvIDCard.setText(str);
				submit.setVisibility(View.GONE);
			}
		}
		
		
	}

	@Override
	protected void setUpView() {
		etName.addTextChangedListener(new TextWatcher() {

			// onTextChanged runs before afterTextChanged for each edit, so temp holds the field's
			// current text when the check below reads it.
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the background changes, and the button stays clickable either way; the real
				// checks happen in the click handler. Example: name "A" with an empty card field
				// keeps the inactive style.
				if (temp.length()>0&&etIDCard.getText().toString().length()>0) {
					submit.setBackgroundResource(R.drawable.selector_button_bg);
				}else {
					submit.setBackgroundResource(R.drawable.selector_submit_button);
				}
			}
		});
		etIDCard.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Mirrors the name watcher, so the active style appears only when both fields have
				// text, whichever field is typed in last.
				if (temp.length()>0&&etName.getText().toString().length()>0) {
					submit.setBackgroundResource(R.drawable.selector_button_bg);
				}else {
					submit.setBackgroundResource(R.drawable.selector_submit_button);
				}
			}
		});
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String name = etName.getText().toString();
				final String idCard = etIDCard.getText().toString();
				if (TextUtils.isEmpty(name)) {
					ToastUtil.showShortToast(mContext, R.string.authenticat_name_empty);
					return;
				}
				// Checks run in order: empty name, name pattern, card pattern, then
				// IDCard.IDCardValidate. The first failure shows its toast and stops.
				if (!RegexUtils.getInstance(mContext).matchRegex(name, "nameStyle")) {
					ToastUtil.showShortToast(mContext, R.string.authenticat_name_error);
					return;
				}
				//身份证为空,或身份证格式错误,
				try {
					if (RegexUtils.getInstance(mContext).matchRegex(idCard, "idStyle1",15,18)) {
						String IDCardValidate = IDCard.IDCardValidate(idCard);
						// A non-empty result is treated as a rejected number; an empty result lets
						// the submit go ahead.
						if (!TextUtils.isEmpty(IDCardValidate)) {
							ToastUtil.showShortToast(mContext, R.string.slidingmenu_error_idcard);
							return;
						}
					}else {
						ToastUtil.showShortToast(mContext, R.string.slidingmenu_error_idcard);
						return;
					}
					// Without network the click ends here with no request and no message.
					if (netWorkState) {
						baseLoading.startLoading();
						// Blocks repeat taps while the request is in flight; the failure branch
						// below restores it.
						submit.setClickable(false);
						SysUserHelper.postUserAuthenticte(mContext, name,user.getId(),idCard, new SysUserHelper.OnUserAuthenticteCallback() {

							@Override
							public void userAuthenticteCallback(String status) {
								baseLoading.stopLoading();
								if ("1".equals(status)) {
									user.setIdCard(idCard);
									user.setName(name);
									// Clears stored User rows matching loginName != "null" before
									// saving the updated user.
									DBHelper.getInstance(mContext).deleteCriteria(User.class, "loginName", "!=", "null");
									DBHelper.getInstance(mContext).save(user);
									// Callers that start this screen with "userinfo" true get
									// RESULT_OK back; others just see it close.
									boolean userInfo = getIntent().getBooleanExtra("userinfo", false);
									if (userInfo) {
										Intent intent = new Intent();
										setResult(RESULT_OK, intent);
									}
									finish();
								}else {
									submit.setClickable(true);
								}
							}
						});
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	
	@Override
	protected void onNetStateChanged(boolean isNetworkOn) {
		baseTitleBar.setNetWorkState(isNetworkOn);
	}
	
}
