/*
 * A form screen that publishes an environmental action, or edits the one passed as the "model"
 * extra. initView finds the form fields, and setUpView wires the two time pickers, the principal
 * chooser and the save item in the title bar. initData fills the fields when editing. submit
 * validates the input and then either creates the action with its images through
 * postSaveMassActivity or sends the changes with the model's id through postUpdateMassActivity.
 * Selected images come from the inherited grid and are read through getReportModels.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.application.Const;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.models.procircle.ActiveModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProcircleHelper;
import com.iss.zhhblsnt.views.ScrollGridView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 发布环保行动；传入 model 时修改该行动
 */
public class EventsPublicActivity extends ReportGridViewActivity {

	private View layout;
	/**
	 * principalEt shows the chosen person's name, while its tag holds the user id that submit
	 * sends as principalUserId.
	 */
	private EditText nameEt, addressEt, userLimitEt, holderEt, principalEt, descEt;
	private TextView startTimeTv, endTimeTv;
	private ScrollGridView imageGridView;
	/**
	 * 要修改的行动，新增时为 null
	 */
	private ActiveModel model;

	@Override
	protected void initView() {
		// mContext is assigned first, because the dialogs, toasts and helper calls below all use
		// it.
		mContext = this;
		layout = mInflater.inflate(R.layout.layout_event_public, null);
		mainContentLayout.addView(layout);
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		// The right-hand title item shows the save text, and setUpView wires it to submit.
		baseTitleBar.setRightIconFontText(R.string.save);
		nameEt = (EditText) layout.findViewById(R.id.event_publish_content_title);
		startTimeTv = (TextView) layout.findViewById(R.id.event_publish_start_time);
		endTimeTv = (TextView) layout.findViewById(R.id.event_publish_end_time);
		imageGridView = (ScrollGridView) layout.findViewById(R.id.event_publish_image_gv);
		addressEt = (EditText) layout.findViewById(R.id.event_publish_address_et);
		userLimitEt = (EditText) layout.findViewById(R.id.event_publish_user_limit_et);
		holderEt = (EditText) layout.findViewById(R.id.event_publish_holder_et);
		principalEt = (EditText) layout.findViewById(R.id.event_publish_response_people_et);
		descEt = (EditText) layout.findViewById(R.id.event_publish_desc);
	}

	@Override
	protected void setUpView() {
		startTimeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickTime(startTimeTv);
			}
		});
		endTimeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickTime(endTimeTv);
			}
		});
		principalEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choosePrincipal();
			}
		});
		baseTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// The grid is set up in both modes, and in edit mode it is then hidden.
		setGridView(imageGridView, layout, true);
		model = (ActiveModel) getIntent().getSerializableExtra("model");
		if (model == null) {
			baseTitleBar.setTitleText(R.string.event_pub_page_title);
		} else {
			baseTitleBar.setTitleText(R.string.event_pub_change_title);
			// 修改不上传图片
			imageGridView.setVisibility(View.GONE);
			nameEt.setText(model.getActivityName());
			startTimeTv.setText(model.getStartTime());
			addressEt.setText(model.getAddress());
			userLimitEt.setText(model.getPeopleMax());
			holderEt.setText(model.getOrganization());
			// The existing principal id goes into the tag, so saving without choosing someone new
			// keeps the original principal.
			principalEt.setTag(model.getPrincipalUserId());
			descEt.setText(model.getActivityContent());
		}
	}

	/**
	 * 行动只收图片：添加附件的菜单只留拍照和相册
	 */
	@Override
	protected void setMyListener() {
		super.setMyListener();
		// The listener already on the grid is captured after the superclass call, so taps on
		// existing attachments still reach it.
		final AdapterView.OnItemClickListener attachListener = imageGridView.getOnItemClickListener();
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Taps at positions past the last attachment open the add menu instead of the
				// captured listener.
				if (getReportModels().size() > pos) {
					attachListener.onItemClick(parent, view, pos, id);
					return;
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the soft keyboard before the menu appears.
				imm.hideSoftInputFromWindow(imageGridView.getWindowToken(), 0);
				// The popup's content view is fetched right after construction so its entries can
				// be hidden.
				View menu = new PopupWindows(mContext, layout, ZHHBLSNTApplication.getBasePath()).getContentView();
				menu.findViewById(R.id.pop_video).setVisibility(View.GONE);
				menu.findViewById(R.id.pop_record).setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 先选日期再选时间，结果写入 timeView
	 */
	private void pickTime(final TextView timeView) {
		// One Calendar is shared by both dialogs. It starts at the current moment, the chosen date
		// is stored in it, and the time dialog then opens at the current hour and minute.
		final Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						// Seconds are set to zero, so choosing 9:05 gives a time part of 09:05:00,
						// which the full DateUtil pattern parses back.
						calendar.set(Calendar.SECOND, 0);
						timeView.setText(DateUtil.formatDateTime(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 从当前用户所在单位的人员中选择负责人
	 */
	private void choosePrincipal() {
		User user = BaseHelper.getInstance().getCurrentUser(mContext);
		onLoading();
		ProcircleHelper.postActivePrincipalList(mContext, user.getId(),
				new ProcircleHelper.OnActivePrincipalListCallback() {
					@Override
					public void activityPrincipalListCallback(final List<User> userList) {
						// The loading indicator is cleared before the list is checked, so an empty
						// or null result does not leave it showing.
						onLoadingCompleted();
						if (userList == null || userList.isEmpty()) {
							return;
						}
						// The names keep the order of userList, so the dialog's which index picks
						// the matching user.
						String[] names = new String[userList.size()];
						for (int i = 0; i < names.length; i++) {
							names[i] = userList.get(i).getName();
						}
						new AlertDialog.Builder(mContext)
								.setTitle(R.string.event_pub_response_people)
								.setItems(names, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										principalEt.setText(userList.get(which).getName());
										// submit reads this tag as principalUserId.
										principalEt.setTag(userList.get(which).getId());
									}
								}).show();
					}
				});
	}

	/**
	 * 校验后新增或修改行动，成功后关闭
	 */
	private void submit() {
		// netWorkState is inherited. With no network, nothing is validated or sent.
		if (!netWorkState) {
			ToastUtil.showShortToast(mContext, R.string.common_net_failed);
			return;
		}
		String name = nameEt.getText().toString().trim();
		String address = addressEt.getText().toString().trim();
		// Not trimmed, because this text only ever comes from pickTime or the model.
		String startTime = startTimeTv.getText().toString();
		String peopleMax = userLimitEt.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.showShortToast(mContext, R.string.event_pub_input_activename);
			return;
		}
		if (TextUtils.isEmpty(address)) {
			ToastUtil.showShortToast(mContext, R.string.event_pub_input_activelocation);
			return;
		}
		if (TextUtils.isEmpty(startTime)) {
			ToastUtil.showShortToast(mContext, "请选择开始时间");
			return;
		}
		// isDigitsOnly rejects signs and decimal points, so "-5" and "2.5" fail while "0" passes.
		if (TextUtils.isEmpty(peopleMax) || !TextUtils.isDigitsOnly(peopleMax)) {
			ToastUtil.showShortToast(mContext, R.string.event_pub_number);
			return;
		}
		// At least one image is required only when creating. Edits skip the image grid entirely.
		if (model == null && getReportModels().isEmpty()) {
			ToastUtil.showShortToast(mContext, R.string.event_pub_add_image);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activityName", name);
		params.put("startTime", startTime);
		params.put("endTime", endTimeTv.getText().toString());
		params.put("address", address);
		params.put("peopleMax", peopleMax);
		params.put("organization", holderEt.getText().toString().trim());
		// Empty when no principal was chosen and none came from the model.
		params.put("principalUserId", principalEt.getTag() == null ? "" : principalEt.getTag().toString());
		params.put("activityContent", descEt.getText().toString());
		// Each callback path below stops this loading indicator.
		baseLoading.startLoading();
		if (model == null) {
			List<AttachModel> models = getReportModels();
			File[] files = new File[models.size()];
			for (int i = 0; i < files.length; i++) {
				// Each attachment's stored path becomes a File, and all of them go to the save
				// endpoint in grid order.
				files[i] = new File(models.get(i).getAttPath());
			}
			ProcircleHelper.postSaveMassActivity(mContext, params,
					Const.getServerUrl() + "/lsnt/rest/massActivity/saveMassActivity", files,
					new ProcircleHelper.OnSaveMassComplainCallBack() {
						@Override
						public void onLoading(int percent) {
						}

						@Override
						public void onFailure(String message) {
							baseLoading.stopLoading();
							ToastUtil.showShortToast(mContext, R.string.common_server_error);
						}

						@Override
						public void onSuccess(String s) {
							baseLoading.stopLoading();
							finish();
						}
					});
		} else {
			// The update call sends the model id with the fields and no files.
			params.put("id", model.getId());
			ProcircleHelper.postUpdateMassActivity(mContext, params,
					Const.getServerUrl() + "/lsnt/rest/massActivity/updateMassActivity",
					new ProcircleHelper.OnActiveCommenCallback() {
						@Override
						public void activityCommenCallback(String status) {
							baseLoading.stopLoading();
							// Only status "1" closes the screen. Any other value leaves the form
							// open without a message.
							if ("1".equals(status)) {
								finish();
							}
						}
					});
		}
	}
}
