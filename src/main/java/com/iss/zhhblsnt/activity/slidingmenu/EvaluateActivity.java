/*
 * Lets the current user rate overall satisfaction from one to five stars with a written remark,
 * and shows an earlier rating when the server returns one. The rating bar listener keeps the
 * shared level field and the label in step. saveEvaluate reads level and the text box and posts
 * them. getEvaluate runs on network changes, loads any stored evaluation and locks the form. Both
 * paths end in the same read-only state: submit hidden, bar set to indicator-only, remark field
 * not focusable.
 */
package com.iss.zhhblsnt.activity.slidingmenu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.SysUserHelper;

public class EvaluateActivity extends BaseActivity {
	private RelativeLayout layout;
	
	private EditText etContent;

	private Context mContext = this;
	
	private RatingBar ratingBar;
	
	/**
	 * Starts at five to match the bar's initial rating; zero means nothing is chosen.
	 */
	private float level = 5;
	
	private TextView tvLevel;
	
	private User user;
	
	private Button submit;
	
	private TextView tvEvaualte;
	
	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.slidingmenu_user_satisfiy_evaluate);
		layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_slidingmenu_evaluate, null);
		mainContentLayout.addView(layout);
		etContent = (EditText) layout.findViewById(R.id.evatluate_et);
		ratingBar = (RatingBar) layout.findViewById(R.id.room_ratingbar);
		submit = (Button) layout.findViewById(R.id.evaluate_submit);
		tvLevel = (TextView) layout.findViewById(R.id.tv_satisfaction);
		tvEvaualte = (TextView) layout.findViewById(R.id.tv_evaluate_evaluate);
		
	}

	@Override
	protected void initData() {
		user = BaseHelper.getInstance().getCurrentUser(this);
		ratingBar.setRating(5);
	}

	@Override
	protected void setUpView() {
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				level = rating;
				setSatisfiy(level);
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveEvaluate();
			}
		});
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Compares floats against whole numbers, so a value such as 3.5 matches no branch and leaves
	 * the label as it was.
	 */
	private void setSatisfiy(float rating) {
		if (rating==1) {
			tvLevel.setText(R.string.slidingmenu_satisfiy_1);
		}
		if (rating==2) {
			tvLevel.setText(R.string.slidingmenu_satisfiy_2);
		}
		if (rating==3) {
			tvLevel.setText(R.string.slidingmenu_satisfiy_3);
		}
		if (rating==4) {
			tvLevel.setText(R.string.slidingmenu_satisfiy_4);
		}
		if (rating==5) {
			tvLevel.setText(R.string.slidingmenu_satisfiy_5);
		}
	}
	private void saveEvaluate() {
		// Zero stars shows a prompt instead of posting.
		if (level==0) {
			ToastUtil.showShortToast(mContext, R.string.slidingmenu_please_evaluate);
		}else {
			if (netWorkState) {
				// The cast truncates, so a 3.5-star rating is sent as 3.
				int scoreLevel = (int)level;
				String content = etContent.getText().toString();
				if (TextUtils.isEmpty(content)) {
					ToastUtil.showShortToast(mContext, R.string.slidingmenu_not_null);
					return;
				}
				// Blocks repeat submits until the callback arrives; a failure status makes it
				// clickable again.
				submit.setClickable(false);
				onLoading();
				SysUserHelper.postsaveEvaluate(mContext, user.getId(),scoreLevel,content, new SysUserHelper.OnUserAuthenticteCallback() {

					@Override
					public void userAuthenticteCallback(String status) {
						onLoadingCompleted();
						if ("1".equals(status)) {
							submit.setVisibility(View.GONE);
							ratingBar.setIsIndicator(true);
							setSatisfiy(level);
							tvEvaualte.setText(R.string.slidingmenu_evaluated);
							etContent.setFocusable(false);
							etContent.setCursorVisible(false);
						}else {
							submit.setClickable(true);
						}
					}
				});
			}else {
				ToastUtil.showShortToast(mContext, R.string.common_net_failed);
			}
		}
	}
	
	private void getEvaluate() {
		if (netWorkState) {
			onLoading();
			SysUserHelper.postGetEvaluate(mContext, user.getId(), new SysUserHelper.OnGetEvaluateCallback() {
				
				@Override
				public void getEvaluateCallback(String status, int score,String remark,String evaluateID) {
					onLoadingCompleted();
					// A missing evaluation id reveals the submit button so a new evaluation can be
					// entered.
					if (TextUtils.isEmpty(evaluateID)) {
						submit.setVisibility(View.VISIBLE);
					}
					if ("1".equals(status)) {
						// A zero score counts as no earlier rating and leaves the form editable.
						if (score!=0) {
							level = score;
							if (level!=0) {
								ratingBar.setRating(level);
								submit.setVisibility(View.GONE);
								ratingBar.setIsIndicator(true);
								setSatisfiy(level);
								tvEvaualte.setText(R.string.slidingmenu_evaluated);
								if (!TextUtils.isEmpty(remark)) {
									etContent.setText(remark);
								}
								etContent.setFocusable(false);
								etContent.setCursorVisible(false);
							}
						}
					}
				}
				});
		}
		
	}
	@Override
	protected void onNetStateChanged(boolean isNetworkOn) {
		baseTitleBar.setNetWorkState(isNetworkOn);
		// Reads the base class's netWorkState flag. Each time it is set when a change arrives, the
		// stored evaluation is fetched again.
		if (netWorkState) {
			getEvaluate();
		}
	}
}
