/*
 * Collects a pollution complaint (text, pollution category, location, phone number, attached
 * images from the inherited grid and recorded audio), checks the phone by SMS code, then uploads
 * it. Pollution categories come from the local DB, where top-level types have parent id "0". If
 * none are stored, they are fetched from the server and saved first. They fill the two-level wheel
 * picker and the category label, whose tag holds the chosen type code. Submitting runs local
 * checks and then submits the SMS code. The SMS callback posts to the main-thread handler, which
 * starts postReport only when no upload is running.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.common.utils.FileUtils;
import com.android.common.utils.FileUtils.FileType;
import com.android.common.utils.ToastUtil;
import com.android.common.utils.ValidatorUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MyLocationData;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.BodyGuardAudioAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.views.NumberProgressBar;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.models.probodyguard.AudioModel;
import com.iss.zhhblsnt.models.probodyguard.EntListModel;
import com.iss.zhhblsnt.models.probodyguard.PollutionType;
import com.iss.zhhblsnt.tools.BaiduMapLocationHelper;
import com.iss.zhhblsnt.tools.BaiduMapLocationHelper.OnLocationChengeListener;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.DBHelper;
import com.iss.zhhblsnt.tools.ProBodyguardHelper;
import com.iss.zhhblsnt.tools.ProBodyguardHelper.OnPollutionTypeListCallback;
import com.iss.zhhblsnt.tools.ProBodyguardHelper.OnSaveMassComplainCallBack;
import com.iss.zhhblsnt.views.CategoryWheelPopu;
import com.iss.zhhblsnt.views.ListViewforScrollView;
import com.iss.zhhblsnt.views.ScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends ReportGridViewActivity implements
		OnClickListener, OnLocationChengeListener {
	private static final String TAG = "ReportActivity";
	/**
	 * Message codes for mHandler. The SMS callback and the upload progress callback use them to
	 * move their work onto the main thread.
	 */
	private static final int MSG_WHAT_PROGRESS = 0;
	private static final int WHAT_MSG_PHONE_NUMBER_ERRO = 19;
	private static final int WHAT_MSG_VALICODE_ERRO = 20;
	private static final int WHAT_MSG_GOTO_REPORT = 21;

	private Button verifyButton, submitButton;
	private EditText etReport, etPhoneNumber, etVerifyCode;
	private RelativeLayout layout, locationLayout, phoneLayout, verifyLayout,
			categoryLayout;
	private NumberProgressBar progressBar;
	private ScrollGridView reportGridView;
	private CategoryWheelPopu dialog;

	private ListViewforScrollView soundListView;
	private BodyGuardAudioAdapter soundAdapter;
	private ArrayList<AudioModel> soundList = new ArrayList<AudioModel>();

	private LocationClient mLocClient;
	private TextView locationStr, categoryStr;

	/**
	 * Both maps are keyed by parent type id. childMap holds the child types and childMapArray
	 * holds their names in the same order, so an index into one matches the other.
	 */
	private HashMap<String, List<PollutionType>> childMap;
	private HashMap<String, String[]> childMapArray;
	/**
	 * Names of the first parent's children. These are the child wheel's initial items when the
	 * picker opens.
	 */
	private String[] childArray = null;
	private String[] parentArray = null;

	/**
	 * Set to true when postReport starts. It is reset on upload failure and in onDestroy, and it
	 * stops a repeated WHAT_MSG_GOTO_REPORT from starting a second upload.
	 */
	private boolean isUploading = false;
	private List<PollutionType> parentList;

	private EntListModel entInfo;
	private EventHandler eh;

	/**
	 * Bound to the main looper, so the view changes made for these messages run on the main thread
	 * whatever thread sends them.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_WHAT_PROGRESS:
				progressBar.setProgress(msg.arg1);
				break;
			case WHAT_MSG_VALICODE_ERRO:
				onLoadingCompleted();
				// Text prepared by the SMS error callback: the server's description, or a generic
				// error string.
				String description = (String) msg.obj;
				ToastUtil.showShortToast(mContext, description);
				break;
			// Sent only after the SMS SDK reports that the entered code was verified.
			case WHAT_MSG_GOTO_REPORT:
				Log.e("handler---", "执行举报方法"+isUploading);
				if (!isUploading) {
					postReport();
				}
				break;
			case WHAT_MSG_PHONE_NUMBER_ERRO:
				onLoadingCompleted();
				ToastUtil.showShortToast(mContext,
						R.string.common_check_phonenumber);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		mContext = this;
		layout = (RelativeLayout) mInflater.inflate(
				R.layout.activity_probodyguard_report, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.bodyguard_verify);
		progressBar = (NumberProgressBar) layout
				.findViewById(R.id.top_progressbar);
		etReport = (EditText) layout.findViewById(R.id.et_report);
		phoneLayout = (RelativeLayout) layout
				.findViewById(R.id.layout_phonenumber);
		etPhoneNumber = (EditText) layout.findViewById(R.id.et_phonenumber);
		verifyLayout = (RelativeLayout) layout
				.findViewById(R.id.layout_phone_verify);
		etVerifyCode = (EditText) layout.findViewById(R.id.et_verifycode);
		verifyButton = (Button) layout.findViewById(R.id.btn_get_verifycode);
		locationLayout = (RelativeLayout) layout
				.findViewById(R.id.layout_report_location);
		locationStr = (TextView) layout.findViewById(R.id.tv_location);
		categoryLayout = (RelativeLayout) layout
				.findViewById(R.id.layout_report_category);
		categoryStr = (TextView) layout.findViewById(R.id.tv_category);
		reportGridView = (ScrollGridView) layout
				.findViewById(R.id.gridview_report);
		soundListView = (ListViewforScrollView) layout
				.findViewById(R.id.lisview_report);
		submitButton = (Button) layout.findViewById(R.id.button_report_submit);
	}

	@Override
	protected void initData() {
		super.initData();
		setGridView(reportGridView, layout, true);
		// 添加音频数据适配器
		soundAdapter = new BodyGuardAudioAdapter(mContext, soundList);
		soundListView.setAdapter(soundAdapter);
		// 如果数据不为空，则将数据添加到wheelview的数据
		parentList = DBHelper.getInstance(mContext).searchCriteria(
				PollutionType.class, "pollutionTypeParentId", "0");
		if (parentList != null && parentList.size() != 0) {
			initWheelData(parentList);
		} else {
			requestTypeList();
		}

		SMSSDK.initSDK(mContext, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
		// Only posts messages, because the view work belongs to mHandler. Only a completed
		// EVENT_SUBMIT_VERIFICATION_CODE leads to an upload; other completed events, such as a
		// code request, are ignored.
		eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				if (result == SMSSDK.RESULT_COMPLETE) {

					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						// 验证成功
						mHandler
								.sendEmptyMessage(WHAT_MSG_GOTO_REPORT);
					}
				} else if (result == SMSSDK.RESULT_ERROR) {
					((Throwable) data).printStackTrace();
					// The error text is parsed as JSON for a "description" field, and optString
					// yields an empty string if that field is absent. Text that is not JSON falls
					// back to the generic error string.
					String mess = ((Throwable) data).getMessage();

					Message msg = mHandler.obtainMessage();
					msg.what = WHAT_MSG_VALICODE_ERRO;
					try {
						String description = new JSONObject(mess).optString(
								"description");
						msg.obj = description;
					} catch (JSONException e) {
						// 短信验证错误
						msg.obj = mContext
								.getString(R.string.bodyguard_valicode_error);
						e.printStackTrace();
					}
					mHandler.sendMessage(msg);
				}
			}
		};
		// Paired with unregisterEventHandler in onDestroy.
		SMSSDK.registerEventHandler(eh); // 注册短信回调

	}

	/** 请求类型列表,初始化一级菜单 */
	private void requestTypeList() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// Sent with an empty parameter map.
		ProBodyguardHelper.postPollutionTypeList(mContext, param,
				new OnPollutionTypeListCallback() {
					@Override
					public void PollutionTypeListCallback(String status,
							List<PollutionType> models) {
						// Saves the fetched types, then re-reads the top level from the DB, so
						// parentList is built the same way as on the cached path.
						DBHelper.getInstance(mContext).saveOrUpdateAll(models);
						parentList = DBHelper.getInstance(mContext)
								.searchCriteria(PollutionType.class,
										"pollutionTypeParentId", "0");
						initWheelData(parentList);
					}
				});
	}

	/** 初始化wheelview 一级和二级菜单数据 */
	public void initWheelData(List<PollutionType> models) {
		// The first parent and its first child become the default selection, so the first parent
		// must have at least one child. With no types nothing is set, and the picker says so.
		if (models != null && models.size() != 0) {
			// parentArray[i] matches models.get(i). The picker callbacks depend on this when they
			// map a wheel index back through parentList.
			parentArray = new String[models.size()];
			childMapArray = new HashMap<String, String[]>();
			childMap = new HashMap<String, List<PollutionType>>();
			int i = 0;
			for (PollutionType type : models) {
				String pollutionTypeId = type.getId();
				parentArray[i] = type.getPollutionType();
				List<PollutionType> tempList = DBHelper.getInstance(mContext)
						.searchCriteria(PollutionType.class,
								"pollutionTypeParentId", pollutionTypeId);
				// This local array shadows the field. Only the first parent's array (i == 0) is
				// copied into the field.
				String[] childArray = new String[tempList.size()];
				for (int j = 0; j < tempList.size(); j++) {
					childArray[j] = tempList.get(j).getPollutionType();
				}
				if (i == 0) {
					this.childArray = childArray;
				}
				childMapArray.put(pollutionTypeId, childArray);
				childMap.put(pollutionTypeId, tempList);
				i++;
			}
			String parentString = parentArray[0];
			// Refers to the field set when i == 0, which holds the first parent's child names.
			String childString = childArray[0];
			categoryStr.setText(parentString + "/" + childString);
			// The tag holds the default type code: the first child of the first parent. Submit
			// refuses to continue while the tag is null.
			categoryStr.setTag(childMap.get(models.get(0).getId()).get(0)
					.getPollutionTypeCode());
		}
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		// Location updates stop in LocationChengeListener after the first non-null fix.
		mLocClient = BaiduMapLocationHelper.startLocation(mContext, this);
		setListener();
	}

	/** 设置各控件的监听 */
	protected void setListener() {
		verifyLayout.setOnClickListener(this);
		verifyButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		// onTextChanged stores the latest text before afterTextChanged runs. A non-blank report
		// switches the submit button to its active background. This only changes how the button
		// looks; onClick still checks the content.
		etReport.addTextChangedListener(new TextWatcher() {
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
				if (temp.toString().trim().length() > 0) {
					submitButton
							.setBackgroundResource(R.drawable.selector_button_bg);
				} else {
					submitButton
							.setBackgroundResource(R.drawable.selector_submit_button);
				}
			}
		});

		categoryLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// parentArray stays null until initWheelData has run with at least one type.
				if (parentArray == null) {
					ToastUtil.showShortToast(mContext, "请求污染分类信息失败！");
				} else {
					// A new popup is built on each open, starting at the first parent and its
					// children.
					dialog = new CategoryWheelPopu(mContext,
							new CategoryWheelPopu.OnItemSelectedListener() {
								@Override
								public void onParentItemSelectedListener(
										int parentIndex) {
									// The wheel index is the parentList index because parentArray
									// was built in that order. The child wheel is reset to the new
									// parent's first entry.
									PollutionType parent = parentList
											.get(parentIndex);
									dialog.getWheelChild().setItems(
											Arrays.asList(childMapArray
													.get(parent.getId())));
									dialog.getWheelChild().setSeletion(0);
									dialog.setDescriptionTvStr(childMap
											.get(parent.getId()).get(0)
											.getRemarks());
								}

								@Override
								public void onChildItemSelectedListener(
										int parentId, int childId) {
									String key = parentList.get(parentId)
											.getId();
									// An index past the end of the current parent's children falls
									// back to the last child. For example, with 3 children,
									// childId 3 shows the remarks of child 2.
									if (childId >= childMap.get(key).size()) {
										dialog.setDescriptionTvStr(childMap
												.get(key)
												.get(childMap.get(key).size() - 1)
												.getRemarks());
									} else {
										dialog.setDescriptionTvStr(childMap
												.get(key).get(childId)
												.getRemarks());
									}
								}

								@Override
								public void onSureListener(int parentId,
										int childId) {
									String key = parentList.get(parentId)
											.getId();
									// Uses the same fallback to childId - 1. For example, with 3
									// children, childId 3 selects index 2 for both the label and
									// the code.
									if (childId >= childMap.get(key).size()) {
										categoryStr.setText(parentArray[parentId] + "/"
												+ childMapArray.get(key)[childId - 1]);
										// postReport sends this tag as pollutionTypeCode.
										categoryStr
												.setTag(childMap.get(key)
														.get(childId - 1)
														.getPollutionTypeCode());
									} else {
										categoryStr.setText(parentArray[parentId] + "/"
												+ childMapArray.get(key)[childId]);
										categoryStr.setTag(childMap.get(key)
												.get(childId)
												.getPollutionTypeCode());
									}

									dialog.dismiss();
								}
							}, parentArray, childArray);
					// Shows the first parent's first child, matching where both wheels start.
					dialog.setDescriptionTvStr(childMap
							.get(parentList.get(0).getId()).get(0)
							.getRemarks());
					dialog.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
				}
			}
		});

		locationLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent locationintent = new Intent(ReportActivity.this,
						LocationActivity.class);
				// The chosen name comes back in the "locationname" extra and is handled in
				// onActivityResult.
				startActivityForResult(locationintent, CHENGE_LOCATION);
			}
		});

		soundListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Opens the recorded file as audio through FileUtils.
						String filePath = soundList.get(position)
								.getFileUrl();
						FileUtils.OpenFile(mContext,
								FileType.AUDIO.getType(), filePath);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CHENGE_LOCATION:
			if (data != null) {
				String name = data.getStringExtra("locationname");
				locationStr.setText(name);
			}
			break;
		case TAKE_AUDIO:
			// 添加音频数据
			if (data != null) {
				AudioModel reportModel = (AudioModel) data
						.getSerializableExtra("reportModel");
				soundList.add(reportModel);
				soundAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_phone_verify:
			if (phoneLayout.getVisibility() == View.INVISIBLE) {
				phoneLayout.setVisibility(View.VISIBLE);
			} else {
				phoneLayout.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.btn_get_verifycode:
			String phoneNumber = etPhoneNumber.getText().toString().trim();
			Log.e("短信验证---", "开始短信验证" + phoneNumber);
			// The code is requested for country code "+86". The button is then disabled and
			// runnable counts down from timer once per second.
			if (ValidatorUtil.isMobile(phoneNumber)) {
				SMSSDK.getVerificationCode("+86", phoneNumber);
				verifyButton.setBackgroundColor(getResources().getColor(
						R.color.background_color));
				verifyButton.setTextColor(getResources().getColor(
						R.color.light_gray));
				verifyButton.setText(String.format(
						getString(R.string.user_vali_count_resend), timer + ""));
				verifyButton.setClickable(false);
				handler.postDelayed(runnable, 1000);
			} else {
				mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
			}
			break;
		case R.id.button_report_submit:
			Log.e("提交举报---", "开始提交举报信息");
			// netWorkState is kept by the base activity.
			if (!netWorkState) {
				ToastUtil.showShortToast(mContext, R.string.common_net_failed);
			} else {
				String complainContent = etReport.getText().toString();
				if (complainContent.length() < 2) {
					ToastUtil.showShortToast(this,
							R.string.bodyguard_fill_content);
					return;
				}
				if (categoryStr.getTag() == null) {
					ToastUtil.showLongToast(mContext,
							R.string.bodyguard_catorynull);
					return;
				}
				// A grid count of one or less is treated as having no attachments.
				if (reportGridView.getCount() <= 1) {
					ToastUtil
							.showLongToast(mContext, R.string.bodyguard_attach_null);
					return;
				}
				String phone = etPhoneNumber.getText().toString().trim();
				if (!ValidatorUtil.isMobile(phone)) {
					ToastUtil.showShortToast(mContext,
							R.string.common_check_phonenumber);
					return;
				}
				String verifyCode = etVerifyCode.getText().toString();
				if (TextUtils.isEmpty(verifyCode)) {
					ToastUtil.showLongToast(mContext,
							R.string.bodyguard_verifycode);
					return;
				}
				// Only the SMS check is started here. The upload runs later, when the SMS callback
				// sends WHAT_MSG_GOTO_REPORT.
				checkValicode();
			}
			break;
		default:
			break;
		}
	}

	/** 短信验证 */
	private void checkValicode() {
		// Reads both fields again when the check is made.
		String verifyCode = etVerifyCode.getText().toString();
		String phoneNumber = etPhoneNumber.getText().toString().trim();

		if (ValidatorUtil.isMobile(phoneNumber)) {
			SMSSDK.submitVerificationCode("+86", phoneNumber, verifyCode);
		} else {
			mHandler.sendEmptyMessage(WHAT_MSG_PHONE_NUMBER_ERRO);
		}
	}

	/** 提交举报 */
	private void postReport() {
		String complainContent = etReport.getText().toString();
		String personPhone = etPhoneNumber.getText().toString();
		String entAddress = locationStr.getText().toString();
		String pollutionType = categoryStr.getText().toString();
		// Not null here, because the submit checks required a tag before verification.
		String pollutionTypeCode = categoryStr.getTag().toString();
		String userId = BaseHelper.getInstance().getCurrentUser(mContext)
				.getId();
		String entCode = "";
		String entName = "";
		String regionCode = "";
		HashMap<String, String> param = new HashMap<String, String>();
		Intent intent = getIntent();
		// Comes from the "entInfo" extra that ReportExplainActivity forwards. When it is absent,
		// the company fields are sent as empty strings.
		entInfo = (EntListModel) intent.getSerializableExtra("entInfo");
		if (entInfo != null) {
			entCode = entInfo.getId();
			entName = entInfo.getEntName();
			regionCode = entInfo.getRegionCode();
		}
		param.put("pollutionTypeCode", pollutionTypeCode);
		param.put("pollutionType", pollutionType);
		param.put("userId", userId);
		param.put("entCode", entCode);
		param.put("entName", entName);
		param.put("regionCode", regionCode);
		param.put("entAddress", entAddress);
		param.put("complainContent", complainContent);
		param.put("personPhone", personPhone);
		// Current time in milliseconds, as a string.
		param.put("timestamp", System.currentTimeMillis() + "");

		List<AttachModel> filesModel = getReportModels();
		// Images come first, then audio. For example, 2 images and 1 audio file give length 3,
		// with the audio at index 2.
		File[] files = new File[filesModel.size() + soundList.size()];

		for (int i = 0; i < filesModel.size(); i++) {
			AttachModel model = filesModel.get(i);
			File file = new File(model.getAttPath());
			files[i] = file;
		}
		for (int i = 0; i < soundList.size(); i++) {
			files[filesModel.size() + i] = new File(soundList.get(i).getFileUrl());
		}

		// Submit is disabled and the flag is set before the request starts, so another tap or
		// verification cannot start a second upload.
		progressBar.setVisibility(View.VISIBLE);
		submitButton.setClickable(false);
		baseLoading.startLoading();
		isUploading = true;
		ProBodyguardHelper.postSaveMassComplain(this, param, files,
				new OnSaveMassComplainCallBack() {

					@Override
					public void onLoading(int progress) {
						// Progress goes through mHandler so that setProgress runs on the main
						// thread.
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_WHAT_PROGRESS;
						msg.arg1 = progress;
						mHandler.sendMessage(msg);
					}

					@Override
					public void onSuccess(String status) {
						// isUploading stays true here, so no further upload can start before
						// finish.
						baseLoading.stopLoading();
						progressBar.setVisibility(View.GONE);
						ZHHBLSNTApplication.setCheckReportSelf(1);
						Intent intent = new Intent(mContext,
								ReportListActivity.class);
						startActivity(intent);
						finish();
					}

					@Override
					public void onFailure(String status) {
						// Resets the state so the user can submit again. A new submit verifies the
						// SMS code again.
						isUploading = false;
						baseLoading.stopLoading();
						progressBar.setVisibility(View.GONE);
						submitButton.setClickable(true);
					}
				});

	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
	}

	// 绑定接收定位的监听
	@Override
	public void LocationChengeListener(BDLocation location,
			MyLocationData locationData) {
		// A company name from the intent takes precedence over the location description. Stopping
		// the client keeps later fixes from overwriting a place picked in LocationActivity.
		if (location != null) {
			entInfo = (EntListModel) getIntent().getSerializableExtra("entInfo");
			if(entInfo!=null && entInfo.getEntName()!=null){
				locationStr.setText(entInfo.getEntName());				
			}else{
				locationStr.setText(location.getLocationDescribe());				
			}
			BaiduMapLocationHelper.stopLocation(mLocClient);
		}
	}

	@Override
	public void ReceivePoi(BDLocation poiLocation) {
		
	}

	/********************************** 时间倒计时 *************************************/

	private int timer = 60;

	/**
	 * Drives the resend countdown and is separate from mHandler.
	 */
	Handler handler = new Handler();
	/**
	 * Each run decrements timer, updates the label and schedules itself again. At 0 it resets
	 * timer to 60, removes the call it just posted and makes the button clickable again, about 60
	 * seconds after the first tap.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// handler自带方法实现定时器
			timer = timer - 1;
			verifyButton.setText(String.format(
					getString(R.string.user_vali_count_resend), timer + ""));
			handler.postDelayed(this, 1000);
			if (timer == 0) {
				timer = 60;
				handler.removeCallbacks(runnable);
				verifyButton.setBackgroundColor(getResources().getColor(
						R.color.title_green));
				verifyButton.setTextColor(getResources().getColor(
						R.color.white));
				verifyButton.setText(R.string.bodyguard_getverifycode);
				verifyButton.setClickable(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		isUploading = false;
		// Matches registerEventHandler in initData.
		SMSSDK.unregisterEventHandler(eh);
		super.onDestroy();
	}
}
