/*
 * Collects free-text feedback and posts it through SysUserHelper. The submit button starts
 * disabled. A text watcher then switches it between an active style and a gray, unclickable one as
 * the text changes. The click handler sends the text and shows the base loading view until the
 * callback either closes the screen on a "1" status or unlocks the button.
 */
package com.iss.zhhblsnt.activity.slidingmenu;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.tools.SysUserHelper;

public class FeedBackActivity extends BaseActivity {
	private static final String TAG = "PersonInformationAcivity";
	private LinearLayout layout;
	
	private EditText editText;

	private Button submit;

	private Context mContext;

	@Override
	protected void initView() {
		mContext = this;
		layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_slidingmenu_feedback, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.slidingmenu_feedback);
		editText = (EditText) layout.findViewById(R.id.feedback_et);
		submit = (Button) layout.findViewById(R.id.feedback_submit);
		// Stays disabled until the first non-blank input, when the watcher below enables it.
		submit.setEnabled(false);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setUpView() {
		setListenser();
	}

	private void setListenser() {
		editText.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Captured here because onTextChanged precedes afterTextChanged, which gives the
				// check below the current text.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Input is trimmed, so whitespace-only text keeps the button unclickable and gray.
				// While a submit is pending (loading shown) the button stays locked.
				if (temp.toString().trim().length() > 0 && baseLoading.getVisibility() != View.VISIBLE) {
					submit.setEnabled(true);
					submit.setClickable(true);
					submit.setBackgroundResource(R.drawable.selector_button_bg);
				} else {
					// Only clickability is dropped here; the enabled flag set earlier stays true.
					submit.setClickable(false);
					submit.setBackgroundResource(R.drawable.shape_common_button_gray);
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String content = editText.getText().toString();
				// With no network the tap does nothing and the button keeps its state.
				if (netWorkState) {
					baseLoading.startLoading();
					submit.setClickable(false);
					// The text is posted as typed, without trimming, and the empty first argument
					// is passed through unchanged.
					SysUserHelper.postFeedBack(mContext, "", content, new SysUserHelper.OnFeedBackCallback() {
						
						@Override
						public void feedBackCallback(String status) {
							baseLoading.stopLoading();
							if ("1".equals(status)) {
								finish();
							}else {
								// A non-"1" status keeps the screen open with the text intact, so
								// the user can send it again.
								submit.setClickable(true);
							}
						}
					});
				}
			}
		});
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void onNetStateChanged(boolean isNetworkOn) {
		baseTitleBar.setNetWorkState(isNetworkOn);
	}
}
