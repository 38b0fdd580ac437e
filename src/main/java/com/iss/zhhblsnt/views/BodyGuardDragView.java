/*
 * Builds a drawer view about one enterprise: basic facts, a penalty table and a credit-rating
 * table on one side, and on the other a spinner of discharge ports, one radio button per pollutant
 * and a line chart. The caller sets the enterprise with setEntInfo, then calls initData and
 * setListener. initData resets state and starts two requests. The port callback fills the spinner.
 * Picking a port requests chart data, which is grouped by pollutant into map and turned into radio
 * buttons. Checking a button draws that pollutant's line. Tapping a penalty row downloads its
 * attachment, and mHandler opens it on the main thread.
 */
package com.iss.zhhblsnt.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.android.common.utils.DensityUtil;
import com.android.common.utils.MD5;
import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.adpater.PollutListAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.views.NoDataLoadingView;
import com.iss.zhhblsnt.common.views.table.ZHHBBaseTableView;
import com.iss.zhhblsnt.common.views.table.ZHHBSimplTableView;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.models.probodyguard.ChartModel;
import com.iss.zhhblsnt.models.probodyguard.EntAllInfoModel;
import com.iss.zhhblsnt.models.probodyguard.EntListModel;
import com.iss.zhhblsnt.models.probodyguard.EntOutPortModel;
import com.iss.zhhblsnt.models.probodyguard.EntPunishListModel;
import com.iss.zhhblsnt.models.probodyguard.EntRatingModel;
import com.iss.zhhblsnt.models.probodyguard.PollutionChartModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.DownloadUtil;
import com.iss.zhhblsnt.tools.ProBodyguardHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.util.ChartUtils;

/**
 * 抽屉
 *
 */
@SuppressLint("InflateParams")
public class BodyGuardDragView extends LinearLayout implements
		ZHHBBaseTableView.DownLoadFileListener {

	/**
	 * Equal weights for the two columns of both tables, so each column takes half the width.
	 */
	private static final float LEFT_WEIGHT = 1;
	private static final float RIGHT_WEIGHT = 1;
	// loading显示No data
	public NoDataLoadingView baseLoading;
	// 企业信息
	private EntListModel entInfo;
	// 企业排污口
	private List<EntOutPortModel> outport;
	// 排污口信息adapter
	private PollutListAdapter pollutAdapter;
	// 企业行政处罚信息等
	private EntAllInfoModel entAllInfoModel;
	// 右侧排污数据的时间类型（小时/天）
	private String currentType;
	/**
	 * Sent as the timeFlag request parameter; currentType holds one of these and picks the day or
	 * hour branch in drawLine and clearChart.
	 */
	public final String DAY = "1";
	public final String HOUR = "0";
	// 右侧各污染物折线数据
	private HashMap<String, PollutionChartModel> map;
	/**
	 * Hold the list drawLine last drew for the matching time type; cleared when a new port is
	 * chosen.
	 */
	private List<ChartModel> dayList = new ArrayList<ChartModel>();
	private List<ChartModel> hourList = new ArrayList<ChartModel>();
	/**
	 * A button's index in this list equals the id it is given, which is how the checked-change
	 * listener finds it.
	 */
	private List<RadioButton> radioButtons = new ArrayList<RadioButton>();
	private String portId = "";
	/**
	 * The first two chart palette colours, used for every drawn series.
	 */
	private int[] colors = { ChartUtils.COLORS[0], ChartUtils.COLORS[1] };

	// 按钮切换左侧
	private TextView companyIndustryType;
	private TextView companyPollutionNature;
	private TextView companyLinkman;
	private TextView companyTelephone;
	private TextView companyFax;
	private ZHHBSimplTableView xzcfTable;
	private TextView companyXZCFNoData;
	private ZHHBSimplTableView hjxyTable;
	private TextView companyHJXYNoData;

	// 按钮切换右侧
	private Spinner pollutBtn;
	private MyLineChartView mChartView;
	private RadioGroup pollutGroup;
	private TextView lineTimeTv;
	private TextView leftRange;
	private TextView rightRange;
	private RelativeLayout daterangeRL;
	private TextView dataLink;
	private LinearLayout chartDataWarn;

	private AttachModel attachModel;

	// 附件下载完成后打开附件，失败时提示
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 carries the downloaded AttachModel and opens it; message 2 only shows the
			// failure toast. The handler runs on the main looper, so download callbacks on other
			// threads can still touch the UI.
			if (msg.what == 1) {
				AttachModel attachModel = (AttachModel) msg.obj;
				BaseHelper.getInstance().openAttach(mContext, attachModel);
			} else if (msg.what == 2) {
				ToastUtil.showShortToast(mContext, "附件下载失败！");
			}
		}
	};

	/** 上下文 */
	private Context mContext;

	/**
	 * defStyleRes is not passed to super. Every constructor stores the context before init(),
	 * which inflates with it.
	 */
	@SuppressLint("NewApi")
	public BodyGuardDragView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	@SuppressLint("NewApi")
	public BodyGuardDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public BodyGuardDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public BodyGuardDragView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * 设置抽屉实体
	 * 
	 * @param entSource
	 */
	public void setEntInfo(EntListModel entSource) {
		entInfo = entSource;
	}

	/**
	 * The inflated layout is added as the only child, and all widgets are looked up from it here.
	 * Later methods assume these fields are non-null.
	 */
	private void init() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.layout_probodyguard_drag, null);
		baseLoading = (NoDataLoadingView) view
				.findViewById(R.id.main_nodata_loading);
		// 左侧
		companyIndustryType = (TextView) view
				.findViewById(R.id.company_industry_type);
		companyPollutionNature = (TextView) view
				.findViewById(R.id.company_pollution_nature);
		companyLinkman = (TextView) view.findViewById(R.id.company_linkman);
		companyTelephone = (TextView) view.findViewById(R.id.company_telephone);
		companyFax = (TextView) view.findViewById(R.id.company_fax);
		xzcfTable = (ZHHBSimplTableView) view
				.findViewById(R.id.company_xzcf_table);
		companyXZCFNoData = (TextView) view
				.findViewById(R.id.company_xzcf_nodata);
		xzcfTable.setColum_line(1);
		hjxyTable = (ZHHBSimplTableView) view
				.findViewById(R.id.company_hjxy_table);
		companyHJXYNoData = (TextView) view
				.findViewById(R.id.company_hjxy_nodata);
		hjxyTable.setColum_bg(1);

		// 右侧
		pollutBtn = (Spinner) view.findViewById(R.id.company_pollut);
		lineTimeTv = (TextView) view.findViewById(R.id.tv_line_time);
		leftRange = (TextView) view.findViewById(R.id.tv_daterange_left);
		rightRange = (TextView) view.findViewById(R.id.tv_daterange_right);
		daterangeRL = (RelativeLayout) view
				.findViewById(R.id.line_chart_daterange);
		mChartView = (MyLineChartView) view
				.findViewById(R.id.company_pollut_linechart);
		dataLink = (TextView) view.findViewById(R.id.line_date_link);
		chartDataWarn = (LinearLayout) view.findViewById(R.id.chart_data_warn);
		// Underlines the data-source link text; its click opens the enterprise's data-source page.
		dataLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 右侧按钮切换组
		pollutGroup = (RadioGroup) view.findViewById(R.id.pollut_radiogroup);
		addView(view);
	}

	/**
	 * Must run after setEntInfo, because initEntInfo and both requests read entInfo. It resets to
	 * hourly mode and draws an empty hourly chart with no lines. outport and the adapter are
	 * created before the requests because the port callback appends to outport and pushes it to
	 * the adapter.
	 */
	public void initData() {
		currentType = HOUR;
		radioButtons.clear();
		dayList.clear();
		hourList.clear();
		daterangeRL.setVisibility(View.GONE);
		if (pollutGroup != null) {
			pollutGroup.removeAllViews();
		}
		lineTimeTv.setText(DateUtil.getCurrentDate());
		float[] rangeValue = { 200, 0, 0, 24 };
		List<Line> lines = new ArrayList<Line>();
		mChartView.setPointLines(
				lines,
				new int[] { ChartUtils.COLORS[2], ChartUtils.COLORS[0],
						ChartUtils.COLORS[1] }, rangeValue, "时间(小时)", "浓度"
						+ "(" + "μg/m³" + ")", mChartView.setXDay(hourList));
		xzcfTable.setTableMode(ZHHBSimplTableView.MODEL_TABLE_FRAME);
		xzcfTable.setTableCellWidth(0, 0, LEFT_WEIGHT, RIGHT_WEIGHT);
		xzcfTable.setTableColumnNum(2);
		xzcfTable.setDownLoadFileListener(this);
		hjxyTable.setTableMode(ZHHBSimplTableView.MODEL_TABLE_FRAME);
		hjxyTable.setTableCellWidth(0, 0, LEFT_WEIGHT, RIGHT_WEIGHT);
		hjxyTable.setTableColumnNum(2);
		outport = new ArrayList<EntOutPortModel>();
		pollutAdapter = new PollutListAdapter(mContext);
		pollutBtn.setAdapter(pollutAdapter);
		initEntInfo();
		requestEntPollutionPort();
		requestEntAllInfo();
	}

	/**
	 * 初始化企业基本信息
	 */
	public void initEntInfo() {
		// Each field is set only when non-empty, so an empty value leaves whatever text the view
		// already showed.
		if (!(TextUtils.isEmpty(entInfo.getUnitTypeName()))) {
			companyIndustryType.setText(entInfo.getUnitTypeName());
		}

		if (!(TextUtils.isEmpty(entInfo.getpType()))) {
			companyPollutionNature.setText(entInfo.getpType());
		}
		if (!(TextUtils.isEmpty(entInfo.getLinkman()))) {
			companyLinkman.setText(entInfo.getLinkman());
		}
		if (!(TextUtils.isEmpty(entInfo.getOfficePhone()))) {
			companyTelephone.setText(entInfo.getOfficePhone());
		}
		if (!(TextUtils.isEmpty(entInfo.getFax()))) {
			companyFax.setText(entInfo.getFax());
		}
	}

	/**
	 * 请求排污口信息
	 */
	public void requestEntPollutionPort() {
		// The enterprise id goes under "id" here but under "entId" in requestEntAllInfo.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("id", entInfo.getId());
		ProBodyguardHelper.postEntInfo(mContext, param,
				new ProBodyguardHelper.OnEntInfoCallBack() {

					@Override
					public void EntInfoCallBack(String warnLevel,
							List<EntOutPortModel> entInfoModel) {
						// A warnLevel of "1" means success. An empty result, or any failure,
						// leaves outport with one placeholder entry named by
						// bodyguard_pollut_nopollut. The spinner listener recognises that entry by
						// name and skips it.
						if ("1".equals(warnLevel)) {
							outport = entInfoModel;
							if (outport.size() == 0) {
								EntOutPortModel model = new EntOutPortModel();
								model.setOutportName(getResources().getString(
										R.string.bodyguard_pollut_nopollut));
								outport.add(model);
							}
							// After the padding above, the list holds at least one entry, so the
							// first item is selected.
							if (outport.size() > 0) {
								pollutBtn.setSelection(0);
							}
						} else {
							EntOutPortModel model = new EntOutPortModel();
							model.setOutportName(getResources().getString(
									R.string.bodyguard_pollut_nopollut));
							outport.add(model);
						}
						pollutAdapter.updateData(outport);
					}
				});

	}

	/**
	 * 获取行政处罚信息信息
	 */
	public void requestEntAllInfo() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("entId", entInfo.getId());
		ProBodyguardHelper.postEntInfoDetailByEntId(mContext, param,
				new ProBodyguardHelper.OnEntInfoDetailByEntIdCallBack() {

					@Override
					public void EntInfoDetailByEntIdCallBack(String warnLevel,
							EntAllInfoModel model) {
						// entAllInfoModel is kept because downLoadFile looks penalty rows up in
						// it. On failure both tables switch to their no-data text.
						if ("1".equals(warnLevel)) {
							entAllInfoModel = model;
							initXZCFData(entAllInfoModel
									.getEntPunishListModels());
							initHJXYData(entAllInfoModel.getEntRatingModels());
						} else {
							initXZCFData(null);
							initHJXYData(null);
						}
					}
				});
	}

	/**
	 * Shows the loading view until the callback. The callback then clears the old buttons and
	 * chart before building new ones, so buttons from a previous port never stay behind.
	 */
	public void requestPollutionListByUotport(String portId) {
		baseLoading.startLoading();
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("timeFlag", currentType);
		param.put("outportId", portId);
		ProBodyguardHelper.postPollutionListByOutport(mContext, param,
				new ProBodyguardHelper.OnPollutionListByOutportCallBack() {

					@Override
					public void PollutionListByOutportCallBack(String warnLevel,
							List<ChartModel> model) {
						baseLoading.stopLoading();
						clearChart(null);
						if ("1".equals(warnLevel)) {
							daterangeRL.setVisibility(View.VISIBLE);
							initChartData(model);
						}
					}
				});
	}

	/**
	 * 处理行政处罚信息
	 * 
	 * @param models
	 */
	public void initXZCFData(List<EntPunishListModel> models) {
		// A null list shows the no-data text. An empty list still shows a table with only the
		// header row.
		if (models != null) {
			xzcfTable.removeAllViews();
			companyXZCFNoData.setVisibility(View.GONE);
			xzcfTable.setVisibility(View.VISIBLE);
			xzcfTable.setTableRowNum(models.size() + 1);

			// Keys are running index strings in insertion order: two header cells, then date and
			// file name per penalty. For 3 penalties this gives keys "0" to "7" in 4 rows.
			LinkedHashMap<CharSequence, CharSequence> xzcfmap = new LinkedHashMap<CharSequence, CharSequence>();
			int index = 0;
			xzcfmap.put(index++ + "", "日期");
			xzcfmap.put(index++ + "", "内容");
			for (EntPunishListModel model : models) {

				xzcfmap.put(index++ + "", DateUtil.transDate(model
						.getPunishDate()));
				xzcfmap.put(index++ + "", model.getPunishPaperFileName());

			}

			xzcfTable.updateDatas(xzcfmap);
		} else {
			companyXZCFNoData.setVisibility(View.VISIBLE);
			xzcfTable.setVisibility(View.GONE);
		}
	}

	/**
	 * Row 0 is the header, so table row n maps to penalty n-1. For example, row 1 maps to the
	 * first penalty.
	 */
	@Override
	public void downLoadFile(int rowNum) {
		EntPunishListModel model = entAllInfoModel.getEntPunishListModels()
				.get(rowNum - 1);
		String punishFileUrl = model.getViolatedClause();
		attachModel = new AttachModel();
		// A URL ending in "pdf" or "doc" takes that suffix directly.
		if (punishFileUrl.endsWith("pdf")) {
			attachModel.setAttSuffix("pdf");
		} else if (punishFileUrl.endsWith("doc")) {
			attachModel.setAttSuffix("doc");
		} else {
			attachModel.setAttSuffix(MimeTypeMap.getFileExtensionFromUrl(punishFileUrl));
		}
		// The path is the base path, the MD5 of the URL, a dot and the suffix, so the same URL
		// always maps to the same file name. Other URLs keep their file name's extension.
		String filePath = ZHHBLSNTApplication.getBasePath() + MD5.GetMD5Code(punishFileUrl) + "."
				+ attachModel.getAttSuffix();
		attachModel.setAttPath(filePath);
		DownloadUtil downloadUtil = new DownloadUtil(punishFileUrl, filePath,
				new DownloadUtil.DownLoadProgressListener() {

					@Override
					public void onDownloadProgress(int progress) {
						sendMessage(progress);
					}

					private void sendMessage(int progress) {

					}

					@Override
					public void onDownloadCompleted(int code) {
						// Other completion codes post nothing.
						if (DownloadUtil.DOWNLOAD_FAILED == code) {
							mHandler.sendEmptyMessage(2);
						} else if (DownloadUtil.DOWNLOAD_SUCCESS == code) {
							Message msg = mHandler.obtainMessage();
							msg.what = 1;
							// The message carries the attachModel field as it is when the download
							// completes.
							msg.obj = attachModel;
							mHandler.sendMessage(msg);
						}
					}
				});
		downloadUtil.startDownload();
	}

	/**
	 * 处理环境信用评级
	 * 
	 * @param models
	 */
	public void initHJXYData(List<EntRatingModel> models) {
		// Follows the same layout as initXZCFData: index keys, a year and credit-level header,
		// then one row per rating, with the rating code turned into a level label by
		// ProBodyguardHelper.
		if (models != null) {
			hjxyTable.removeAllViews();
			companyHJXYNoData.setVisibility(View.GONE);
			hjxyTable.setVisibility(View.VISIBLE);
			hjxyTable.setTableRowNum(models.size() + 1);

			LinkedHashMap<CharSequence, CharSequence> hjxymap = new LinkedHashMap<CharSequence, CharSequence>();
			int index = 0;
			hjxymap.put(index++ + "", "年份");
			hjxymap.put(index++ + "", "信用级别");
			for (EntRatingModel model : models) {

				hjxymap.put(index++ + "", model.getRatingYear());
				hjxymap.put(index++ + "", ProBodyguardHelper
						.getCompanyXYLevel(model.getCreditRatingCode()));

			}

			hjxyTable.updateDatas(hjxymap);
		} else {
			companyHJXYNoData.setVisibility(View.VISIBLE);
			hjxyTable.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理右侧图标初始化数据
	 * 
	 * @param models
	 */
	public void initChartData(List<ChartModel> models) {
		// Groups records by pollutant code. Each code's name and unit come from its last record.
		// For codes A, B, A the result is A with records 1 and 3, and B with record 2.
		map = new HashMap<String, PollutionChartModel>();
		for (ChartModel model : models) {
			final String polCode = model.getPolCode();
			String polCunt = model.getPolCunt();
			String polName = model.getPolName();
			List<ChartModel> data;
			PollutionChartModel pollutionData;
			if (map.containsKey(polCode)) {
				data = map.get(polCode).getChartData();
				pollutionData = map.get(polCode);
			} else {
				pollutionData = new PollutionChartModel();
				data = new ArrayList<ChartModel>();
			}
			data.add(model);
			pollutionData.setPolCode(polCode);
			pollutionData.setPolCunt(polCunt);
			pollutionData.setTabName(polName);
			pollutionData.setChartData(data);
			map.put(polCode, pollutionData);
		}
		if (map != null) {

			// Buttons follow HashMap iteration order, not response order. i is both the button id
			// and its index in radioButtons.
			int i = 0;
			Set<Map.Entry<String, PollutionChartModel>> set = map.entrySet();
			for (Iterator<Map.Entry<String, PollutionChartModel>> it = set
					.iterator(); it.hasNext();) {
				Map.Entry<String, PollutionChartModel> entry = it.next();
				PollutionChartModel model = entry.getValue();
				final RadioButton tempButton = new RadioButton(mContext);
				tempButton.setId(i);
				tempButton.setTag(model.getPolCode());
				// The first button is checked and gets the left-end background, the last gets the
				// right-end one and any others the middle style. With a single pollutant, only the
				// left style is used.
				if (i == 0) {
					tempButton.setChecked(true);
					model.getPolCode();
					tempButton
							.setBackgroundResource(R.drawable.content_switch_radiobtn_left_selector);
				} else if (i == map.size() - 1) {
					tempButton
							.setBackgroundResource(R.drawable.content_switch_radiobtn_right_selector);
				} else {
					tempButton
							.setBackgroundResource(R.drawable.selector_radiobutton_active);
				}
				tempButton.setButtonDrawable(android.R.color.transparent);
				tempButton.setGravity(Gravity.CENTER);
				tempButton.setText(model.getTabName());

				tempButton.setTextColor(getResources().getColorStateList(
						R.color.text_green_white_select));
				tempButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

				// The group's left margin goes through dip2px and is taken off both sides of the
				// screen width, and the rest is shared equally. For example, a 1080 px width, a 30
				// px converted margin and 3 pollutants give (1080-60)/3 = 340 px per button.
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) pollutGroup
						.getLayoutParams();
				int leftMargin = param.leftMargin;
				int[] screenSize = BaseHelper.getInstance().getScreenSize(
						mContext);
				int marginpx = DensityUtil.dip2px(mContext, leftMargin);
				int btnWidth = (screenSize[0] - marginpx * 2) / map.size();
				params.width = btnWidth;
				params.gravity = Gravity.CENTER;
				// Added to radioButtons before the group, so a checked-change callback can already
				// find it by id.
				radioButtons.add(tempButton);
				pollutGroup.addView(tempButton, params);
				i++;
			}
		}
	}

	public void setListener() {
		pollutBtn
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Placeholder entries are skipped. A request is made only when the chosen
						// outport id differs from portId, and old series and the chart are cleared
						// first.
						if (outport != null && outport.size() > 0) {
							String portName = outport.get(position)
									.getOutportName();
							if (!portName
									.equals(getResources()
											.getString(
													R.string.bodyguard_pollut_nopollut))) {
								String myPortId = outport.get(position)
										.getOutportId();
								if (!portId.equals(myPortId)) {
									hourList.clear();
									dayList.clear();
									clearChart(null);
									requestPollutionListByUotport(myPortId);
								}
							}

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		pollutGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup arg0, int checkedId) {
						// checkedId is an index into radioButtons, and the tag holds the pollutant
						// code to look up in map.
						RadioButton tempButton = radioButtons.get(checkedId);
						String polCode = (String) tempButton.getTag();
						if (map.get(polCode) != null) {
							drawLine(map.get(polCode));
						}
					}
				});

		dataLink.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens WebViewActivity with the enterprise's data-source URL and a title from
				// resources; it does nothing when entInfo is unset.
				if (entInfo != null) {
					Intent queryIntent = new Intent(mContext,
							WebViewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("webview_url",
							entInfo.getDataSources());
					bundle.putString(
							"webview_title",
							getResources().getString(
									R.string.data_source));
					queryIntent.putExtras(bundle);
					mContext.startActivity(queryIntent);
				}
			}
		});
	}

	/**
	 * 右侧所有污染画图
	 * 
	 * @param pollutions
	 */
	private void drawLine(PollutionChartModel pollutions) {
		// Each point's x is its index and y is its avgValue, parsed with Float.valueOf, so each
		// value must be numeric text. An empty or null series only resets the chart to the default
		// range top of 200.
		List<ChartModel> models = pollutions.getChartData();
		float[] rangeValue = null;
		if (currentType.equals(DAY)) {
			dayList = models;
			rangeValue = new float[] { 200, 0, 0, 7 };
			if (models == null || models.size() == 0) {
				mChartView.clearView(rangeValue, "时间(小时)", "浓度" + "("+"μg/m³"+")");
			} else {
				List<Line> lines = new ArrayList<Line>();
				float tempMax = 0, valueX;
				List<PointValue> values = new ArrayList<PointValue>();
				for (int j = 0; j < models.size(); j++) {
					ChartModel bean = models.get(j);
					float valueY = Float.valueOf(bean.getAvgValue());
					valueX = Float.valueOf(j);
					if (valueY > tempMax) {
						tempMax = valueY;
					}
					values.add(new PointValue(valueX, valueY));
				}
				// tempMax starts at 0, so negative values never raise it. The range top is the
				// maximum times 1.1: a maximum of 50 gives 55.
				maxDay = String.valueOf(tempMax);
				Line line = new Line(values);
				lines.add(line);
				// As in the hourly branch, all-zero values give a range top of 1.1 rather than 0.
				if (tempMax == 0) {
					maxDay = "1";
				}
				float[] rangeValue1 = new float[] {
						(float) (Float.parseFloat(maxDay) * 1.1), 0, 0, 7 };
				// The y-axis label gets the unit in brackets only when the pollutant has one;
				// otherwise it reads just 浓度.
				String unit="";
				if(!TextUtils.isEmpty(pollutions.getPolCunt())){
					unit="("+pollutions.getPolCunt()+")";
				}
				mChartView.setPointLines(lines, colors, rangeValue1, "时间(天)",
						"浓度" + unit, mChartView.setXWeek(models));
			}
		} else if (currentType.equals(HOUR)) {
			hourList = models;
			rangeValue = new float[] { 200, 0, 0, 24 };
			if (models == null || models.size() == 0) {
				mChartView.clearView(rangeValue, "时间(分钟)", "浓度" + "("+"μg/m³"+")");
			} else {
				List<Line> lines = new ArrayList<Line>();
				List<PointValue> value = new ArrayList<PointValue>();
				float tempMax = 0, valueX;
				for (int j = 0; j < models.size(); j++) {
					ChartModel bean = models.get(j);
					float valueY = Float.valueOf(bean.getAvgValue());
					valueX = Float.valueOf(j);
					value.add(new PointValue(valueX, valueY));
					if (valueY > tempMax) {
						tempMax = valueY;
					}
					// lineTimeTv ends up showing the last non-null monitor time. The first and
					// last points set the left and right date-range labels; hourList equals models
					// here, so the check matches the final index.
					if (bean.getMonitorTime() != null) {
						lineTimeTv.setText(DateUtil.transTimeToDate(bean
								.getMonitorTime()));
						if (j == 0) {
							leftRange.setText(DateUtil.transTimeToDateYM(bean
									.getMonitorTime()));
						}
						if (j == hourList.size() - 1) {
							rightRange.setText(DateUtil.transTimeToDateYM(bean
									.getMonitorTime()));
						}

					}
				}
				maxHour = String.valueOf(tempMax);
				Line line = new Line(value);
				lines.add(line);
				// As in the daily branch, a maximum of 0 becomes a range top of 1.1.
				if (tempMax == 0) {
					maxHour = "1";
				}
				float[] rangeValue1 = new float[] {
						(float) (Float.parseFloat(maxHour) * 1.1), 0, 0, 24 };
				String unit="";
				if(!TextUtils.isEmpty(pollutions.getPolCunt())){
					unit="("+pollutions.getPolCunt()+")";
				}
				mChartView.setPointLines(lines, colors, rangeValue1, "时间(小时)",
						"浓度" + unit, mChartView.setXDay(models));

			}
		}
	}

	/**
	 * 折线图数据为空时设置表格格式
	 * 
	 * @param models
	 */
	private void clearChart(List<ChartModel> models) {
		// Both modes drop all radio buttons so initChartData can rebuild them with ids starting
		// from 0; hourly mode also hides the date range. Every shown caller passes null, so the
		// chart is always reset to the default range.
		if (currentType.equals(DAY)) {
			radioButtons.clear();
			pollutGroup.removeAllViews();
			float[] rangeValue = { 200, 0, 0, 7 };
			if (models == null || models.size() == 0) {
				mChartView.clearView(rangeValue, "时间(天)", "浓度");
			}
		} else if (currentType.equals(HOUR)) {
			radioButtons.clear();
			pollutGroup.removeAllViews();
			daterangeRL.setVisibility(View.GONE);
			float[] rangeValue = { 200, 0, 0, 24 };
			if (models == null || models.size() == 0) {
				mChartView.clearView(rangeValue, "时间(小时)", "浓度");
			}
		}
	}

	/**
	 * Text form of the last drawn maximum per mode, parsed back to compute the range top.
	 */
	private String maxHour;
	private String maxDay;

}
