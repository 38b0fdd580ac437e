/*
 * Serves as a menu tab whose tiles each open another screen or action. onCreateView inflates the
 * layout into mBaseView. initView then looks up the six tiles and sets up the title bar, and
 * setUpView registers this fragment as the single click listener for every tile and for the title
 * bar's right icon, so initView has to run before setUpView. onClick routes each tap by view id.
 */
package com.iss.zhhblsnt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.activity.probodyguard.ReportListActivity;
import com.iss.zhhblsnt.activity.procyclepedia.InternetConsultTempActivity;
import com.iss.zhhblsnt.common.base.BaseFragment;
import com.iss.zhhblsnt.tools.BaseHelper;

public class ProBodyGuardFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "ProBodyGuardFragment";
	private View mBaseView;
	private RelativeLayout circleLayout;
	private RelativeLayout sourceLayout;
	private RelativeLayout calculatorLayout;
	private RelativeLayout queryLayout;
	private RelativeLayout consultLayout;
	private RelativeLayout reportLayout;// 上报
	
	public ProBodyGuardFragment() {
		super();
	}

	@Override
	protected View onCreateView(LayoutInflater mInflater, Bundle savedInstanceState) {
		mContext = getActivity();
		// Inflated with no parent, so the root's layout parameters are not applied against a
		// container; mBaseView is the root that every later findViewById searches.
		mBaseView = mInflater.inflate(R.layout.fragment_probodyguard, null);
		return mBaseView;
	}

	@Override
	protected void initView() {
		circleLayout = (RelativeLayout) mBaseView.findViewById(R.id.layout_circle);
		sourceLayout = (RelativeLayout) mBaseView.findViewById(R.id.layout_pollution_source);
		consultLayout = (RelativeLayout) mBaseView.findViewById(R.id.layout_serachrecord);
		reportLayout = (RelativeLayout) mBaseView.findViewById(R.id.layout_reportrecord);
		calculatorLayout = (RelativeLayout) mBaseView.findViewById(R.id.layout_calculator);
		// The tile still gets this fragment as its listener in setUpView, but while it is GONE it
		// cannot be tapped, so the toast branch in onClick is not reached.
		calculatorLayout.setVisibility(View.GONE);// 隐藏"小助手"
		queryLayout = (RelativeLayout) mBaseView.findViewById(R.id.layout_exhaust_query);
		mTitleBarView.setCommonTitle(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
		mTitleBarView.setTitleText(R.string.tab_protectguard);
		// Taps on this right icon reach onClick through setRightImgOnclickListener and are handled
		// by the title_img_right case.
		mTitleBarView.setRightIconFontText(R.string.icon_add);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onFragemntShow() {
	}

	@Override
	protected void setUpView() {
		circleLayout.setOnClickListener(this);
		sourceLayout.setOnClickListener(this);
		consultLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		calculatorLayout.setOnClickListener(this);
		queryLayout.setOnClickListener(this);
		mTitleBarView.setRightImgOnclickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids without a case fall to default and are ignored.
		switch (v.getId()) {
		case R.id.layout_circle: {
			Intent circleIntent = new Intent(getActivity(), ProCircleActivity.class);
			startActivity(circleIntent);
		}
			break;
		case R.id.layout_pollution_source: {
			BaseHelper.getInstance().goToPollutionSource(getActivity(), mBaseView);
		}
			break;
		case R.id.layout_serachrecord: {
			Intent consultIntent = new Intent(getActivity(), InternetConsultTempActivity.class);
			startActivity(consultIntent);
		}
			break;
		case R.id.layout_reportrecord: {
			Intent intent = new Intent(getActivity(), ReportListActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.layout_calculator: {
			ToastUtil.showShortToast(mContext, R.string.common_to_be_wait);
		}
			break;
		// 尾气查询
		case R.id.layout_exhaust_query: {
			// Opens the in-app web view with a fixed address and title, passed under the
			// webview_url and webview_title keys that ProDynamicFragment also uses.
			Intent device_intent = new Intent(mContext, WebViewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("webview_url", "http://www.vecc-mep.org.cn/index.jsp");
			bundle.putString("webview_title", "尾气查询");
			device_intent.putExtras(bundle);
			startActivity(device_intent);
		}
			break;
		case R.id.title_img_right:
			showMainMenu(mTitleBarView, mContext);
			break;
		default:
			break;
		}
	}

	/**
	 * Connectivity is ignored here; no tile checks it before launching.
	 */
	@Override
	public void setNetWorkState(boolean isOn) {

	}
}
