/*
 * Looks up a vehicle's exhaust test result from its plate number, owner name, identification code
 * and engine number, plus a city picked in a spinner. initData fills the spinner from the city
 * list cached in the local database. If that cache is empty and the network is up, it downloads
 * the list, stores it and attaches the adapter. onNetStateChanged repeats initData while the
 * spinner has no adapter. onClick checks the four fields in order and, when online, sends the
 * query and shows the returned text.
 */
package com.iss.zhhblsnt.activity.procyclepedia;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.QueryCityAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.procyclepedia.CityConstructionModel;
import com.iss.zhhblsnt.tools.DBHelper;
import com.iss.zhhblsnt.tools.ProcyclepediaHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <b>功能描述：</b>尾气检测查询界面<br/>
 */

public class ExhaustQueryActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout linearLayout;

	private EditText etCarNumber;// 车牌号
	private EditText etOwnerName;// 持有人
	private EditText etIdentifyCode;// 识别吗
	private EditText etEngineNumber;// 发动机号

	private RelativeLayout introduceLayout;// 介绍界面
	private LinearLayout resultLayout;// 查询结果界面
	private TextView tvContent;// 车辆信息
	private TextView tvMark;// 检测结果
	private TextView tvData;// 检测有效期
	private Button queryButton;// 查询按钮
	private Spinner spinner;// 城市

	/**
	 * The spinner's positions index this list, so it must be the same list handed to cityAdapter.
	 */
	private List<CityConstructionModel> cityList = new ArrayList<CityConstructionModel>();
	private QueryCityAdapter cityAdapter;

	private Context mContext;
	private static final String TAG = ExhaustQueryActivity.class.getSimpleName();
	
	/**
	 * Sent as the city of the query; it keeps this default until the user picks a spinner entry.
	 */
	private String city = "苏";

	@Override
	protected void initView() {
		mContext = this;

		linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.activity_exhaustquery, null);
		mainContentLayout.addView(linearLayout);

		// 标题
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.cyclopedia_gassearch);

		etCarNumber = (EditText) linearLayout.findViewById(R.id.query_car_number);
		// Puts the cursor after any text the plate field already holds.
		etCarNumber.setSelection(etCarNumber.getText().length());
		etOwnerName = (EditText) linearLayout.findViewById(R.id.query_ownername);
		etIdentifyCode = (EditText) linearLayout.findViewById(R.id.query_identifycode);
		etEngineNumber = (EditText) linearLayout.findViewById(R.id.query_engine_number);
		queryButton = (Button) linearLayout.findViewById(R.id.query_search);
		introduceLayout = (RelativeLayout) linearLayout.findViewById(R.id.layout_query);
		resultLayout = (LinearLayout) linearLayout.findViewById(R.id.layout_query_content);

		tvContent = (TextView) linearLayout.findViewById(R.id.tv_report);
		tvMark = (TextView) linearLayout.findViewById(R.id.tv_markinformaion);
		tvData = (TextView) linearLayout.findViewById(R.id.tv_validity);

		spinner = (Spinner) linearLayout.findViewById(R.id.query_spinner);
		// Attached to the spinner only once a non-empty city list exists, so a null spinner
		// adapter means no list is loaded yet.
		cityAdapter = new QueryCityAdapter(mContext);
	}

	@Override
	protected void initData() {
		
		// 查询城市设施建设列表
		cityList = DBHelper.getInstance(this).search(CityConstructionModel.class);
		// A null or empty cache triggers the download path.
		if (cityList == null || cityList.size() <= 0) {
			// 本地城市建设列表为空，则从服务器下载
			if (!netWorkState) {
				// Offline, the spinner stays without an adapter; onNetStateChanged calls initData
				// again when the network returns.
				return;
			}
			ProcyclepediaHelper.getCityConstruction(mContext,
					new ProcyclepediaHelper.OnCityConstructCallback() {

						@Override
						public void cityConstructCallback(
								List<CityConstructionModel> result) {
							// An empty or null download is ignored, leaving the spinner unset for
							// a later retry.
							if (result != null && result.size() > 0) {
								cityList = result;
								DBHelper.getInstance(mContext)
										.saveOrUpdateAll(cityList);
								cityAdapter.setCityList(cityList);
								spinner.setAdapter(cityAdapter);
							}
						}
					});
		} else {
			// 使用本地缓存的城市列表
			cityAdapter.setCityList(cityList);
			spinner.setAdapter(cityAdapter);
		}
	}

	@Override
	protected void setUpView() {
		queryButton.setOnClickListener(this);
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				city = cityList.get(position).getName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 
	 * <b>方法描述：</b>onclick事件<br/>
	 */
	public void onClick(View v) {
		String carNumber = etCarNumber.getText().toString();
		String ownerName = etOwnerName.getText().toString();
		String identifyCode = etIdentifyCode.getText().toString();
		String engineNumber = etEngineNumber.getText().toString();

		// Fields are checked in screen order, and only the first empty one gets a toast.
		if (TextUtils.isEmpty(carNumber)) {
			ToastUtil.showShortToast(
					mContext,
					R.string.cyclopedia_car_number_null);
		} else if (TextUtils.isEmpty(ownerName)) {
			ToastUtil.showShortToast(mContext,
					R.string.cyclopedia_ownername_null);
		} else if (TextUtils.isEmpty(identifyCode)) {
			ToastUtil.showShortToast(
					mContext,
					R.string.cyclopedia_identifycode_null);
		} else if (TextUtils.isEmpty(engineNumber)) {
			ToastUtil.showShortToast(
					mContext,
					R.string.cyclopedia_engine_number_null);
		} else if (!netWorkState) {
			return;
		} else {
			// The engine number is passed before the identification code, the reverse of their
			// order on screen.
			ProcyclepediaHelper.postExhaustQuery(mContext, city, carNumber,
					ownerName, engineNumber, identifyCode,
					new ProcyclepediaHelper.OnExhaustQueryCallback() {

						@Override
						public void exhaustQueryCallback(String result) {

							// The raw result text is shown as it is; the mark and validity fields
							// and resultLayout are not touched here.
							tvContent.setText(result);
							tvContent.setVisibility(View.VISIBLE);
							introduceLayout.setVisibility(View.GONE);
						}
					});

		}

	}

	@Override
	protected void onNetStateChanged(boolean networkState) {
		baseTitleBar.setNetWorkState(networkState);
		// Retries loading the city list when the network returns and the spinner still has no
		// adapter.
		if (networkState && spinner.getAdapter() == null) {
			initData();
		}
	}
}
