/*
 * Builds the air quality home screen, fills it from three asynchronous requests, and routes taps
 * to other screens or popups. onCreateView inflates the layout, initView looks up the child views,
 * and setUpView attaches one shared click listener to them. When the fragment is shown with the
 * network on, requestData asks AirQualityHelper for three things. The emergency alert fills and
 * reveals the top banner. The real-time AQI report is posted through a main-looper Handler after
 * 500 ms. The forecast fills temperature, weather, wind and background. Taps open detail
 * activities, web pages, or one of the two inner PopupWindow classes.
 */
package com.iss.zhhblsnt.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.android.common.utils.DensityUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.airindex.AirQualityDailyActivity;
import com.iss.zhhblsnt.activity.airindex.SiteIndexActivity;
import com.iss.zhhblsnt.activity.airindex.WeatherDetailActivity;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.common.views.NumberView;
import com.iss.zhhblsnt.common.views.TitleBarView;
import com.iss.zhhblsnt.models.air.OlAirAqiRealReport;
import com.iss.zhhblsnt.models.air.OlAirEmergency;
import com.iss.zhhblsnt.models.air.OlWeatherDict;
import com.iss.zhhblsnt.models.air.OlWeatherForecast;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.util.List;

/**
 * 空气质量主页
 */
public class AirIndexFragment extends WeatherAnimationFragment {

	/**
	 * The only message code this handler acts on. The real-report callback sets it, and
	 * handleMessage matches it.
	 */
	private static final int MSG_WHAT_REALREPORT_DATA = 16;

	private TextView mTopAlertTextView;
	private TextView mEffectTextView;
	private TextView mAdviceTextView;
	private TextView mSiteIndexTextView;
	private TextView mRealPictureTextView;
	private TextView mAirPortTextView;
	private TextView mAirReportTextView;
	private TextView mCityTextView;

    private TextView mWeatherText;
    private TextView mWindText;

	private View mBaseView;
    private LinearLayout alertLayout;
    private NumberView aqiNumberView;
    private TextView stateTextView;
    private ImageView aqiFaceIV;
    private TextView refreshTimeTV;
    private TextView mainPolTV;
    private NumberView tempNumberView;


	/**
	 * Bound to the main looper, so the report is applied to views on the UI thread whatever thread
	 * the callback used. Other message codes are ignored.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_WHAT_REALREPORT_DATA:
                // The cast relies on requestData putting an OlAirAqiRealReport into msg.obj.
                parserAirWeatherRealReport((OlAirAqiRealReport) msg.obj);
				break;
			default:
				break;
			}
		}

	};


	/**
	 * One listener serves every clickable view and dispatches on view ID. IDs not listed do
	 * nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.airquality_weather_alert_layout:
				// The popup shows the banner's current text, which is whatever the last emergency
				// callback wrote, or the layout's own text if none arrived.
				AlertPopupWindows popupWindow = new AlertPopupWindows(
						mContext, mTopAlertTextView.getText().toString());
				popupWindow.showAsDropDown(mTopAlertTextView);
				break;
			case R.id.airquality_weather_text:
				Intent intent1 = new Intent(mContext,
						WeatherDetailActivity.class);
				startActivity(intent1);
				break;
			case R.id.airquality_weather_site_tv:
				Intent intent2 = new Intent(mContext, SiteIndexActivity.class);
				startActivity(intent2);
				break;
			case R.id.airquality_weather_realp_tv:
				Intent intent3 = new Intent(mContext, WebViewActivity.class);
				Bundle bundle3 = new Bundle();
				// The page address and title go to WebViewActivity as extras under the keys
				// webview_url and webview_title. The city link case below uses the same keys.
				bundle3.putString("webview_url",
						"http://www.realmap.example/wechat/jsp/real_map.jsp"
                        );
				bundle3.putString("webview_title", getResources().getString(R.string.airquality_realscene_title));
				intent3.putExtras(bundle3);
				startActivity(intent3);
				break;
			case R.id.airquality_weather_airp_tv:
				// 空气质量日报
                Intent intent4 = new Intent(mContext,
                        AirQualityDailyActivity.class);
                startActivity(intent4);
				break;
			// Opens the same WeatherDetailActivity as the airquality_weather_text case.
			case R.id.airquality_weather_airre_tv:
				Intent intent5 = new Intent(mContext,
						WeatherDetailActivity.class);
				startActivity(intent5);
				break;
			case R.id.airquality_weather_city_tv:
				Intent intent6 = new Intent(mContext, WebViewActivity.class);
				Bundle our_bundle = new Bundle();
				our_bundle.putString("webview_url", "http://waptianqi.2345.com");
				our_bundle.putString("webview_title", getResources().getString(R.string.airquality_bottom_citylink));
				intent6.putExtras(our_bundle);
				startActivity(intent6);
				break;
            // The advice and affect views share one popup showing both texts. While a popup is
            // still showing, further taps are ignored so popups do not stack. Once it is
            // dismissed, the next tap builds a new one.
            case R.id.airquality_weather_item_advice:
            case R.id.airquality_weather_item_affect:
                if(advicePopupWindow != null && advicePopupWindow.isShowing()){
                    break;
                }
                advicePopupWindow = new AdvicePopupWindow(mContext, mEffectTextView.getText().toString(), mAdviceTextView.getText().toString());
                // Centered on screen and raised by 62 dp converted to pixels.
                advicePopupWindow.showAtLocation(v, Gravity.CENTER, 0, -DensityUtil.dip2px(mContext, 62));
                break;

			}

		}

	};

    /**
     * Keeps the last advice popup so the click handler can check whether it is still showing. It
     * is null until the first tap.
     */
    AdvicePopupWindow advicePopupWindow;


	@Override
    protected View onCreateView(LayoutInflater mInflater, Bundle savedInstanceState) {
        // mContext is set here so that initView, the listeners and the requests can use it.
        mContext = getActivity();
        // Inflated with no parent. The returned view is the root that every findViewById in
        // initView searches.
        mBaseView = mInflater.inflate(R.layout.fragment_airquality, null);
        return mBaseView;
	}

	@Override
	protected void initView() {
        // Hides the shared title bar from the base class, because the layout has its own title
        // bar.
        mTitleBarView.setVisibility(View.GONE);
		TitleBarView localTitleBar = (TitleBarView)mBaseView.findViewById(R.id.airquality_weather_title_bar);
        // 设置适配模式
        localTitleBar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        // 透明背景
        localTitleBar.setTitleBackgroundColor(Color.argb(64, 0, 0, 0));
        localTitleBar.setTitleText(R.string.airquality_title);
        // 设置右上角按钮图片
        localTitleBar.setRightIconFontText(R.string.icon_add);
        // 设置左上角按钮图片
        localTitleBar.setLeftIconFontText(R.string.icon_airquality_menu);
		
		localTitleBar.setRightImgOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showMainMenu(localTitleBar,mContext);
				
			}
		});
		
		//初始化动画控件
        LinearLayout animLayout = (LinearLayout)mBaseView.findViewById(R.id.airquality_anim_layout);
		// Passes the animation container to the inherited setAnimViewBaseLayout.
		setAnimViewBaseLayout(animLayout);
		
		// 提示信息
        alertLayout = (LinearLayout)mBaseView.findViewById(R.id.airquality_weather_alert_layout);
        mTopAlertTextView = (TextView) mBaseView.findViewById(R.id.airquality_weather_text);
        aqiFaceIV = (ImageView) mBaseView.findViewById(R.id.airquality_weather_state_icon);// 空气质量
        stateTextView = (TextView) mBaseView.findViewById(R.id.airquality_weather_state_text);//空气质量水平
        aqiNumberView = (NumberView) mBaseView.findViewById(R.id.airquality_weather_item_api);
        mainPolTV = (TextView) mBaseView.findViewById(R.id.airquality_main_pol);
        refreshTimeTV = (TextView) mBaseView.findViewById(R.id.airquality_time);// 刷新时间

        tempNumberView = (NumberView) mBaseView.findViewById(R.id.airquality_weather_item_temp);
        mWeatherText = (TextView) mBaseView.findViewById(R.id.airquality_weather_day);
        mWindText = (TextView) mBaseView.findViewById(R.id.airquality_weather_wind);
		mEffectTextView = (TextView) mBaseView
				.findViewById(R.id.airquality_weather_item_affect);
		mAdviceTextView = (TextView) mBaseView
				.findViewById(R.id.airquality_weather_item_advice);
		mSiteIndexTextView = (TextView) mBaseView
				.findViewById(R.id.airquality_weather_site_tv);
		mRealPictureTextView = (TextView) mBaseView
				.findViewById(R.id.airquality_weather_realp_tv);
		mAirPortTextView = (TextView) mBaseView
				.findViewById(R.id.airquality_weather_airp_tv);
		mAirReportTextView = (TextView) mBaseView
				.findViewById(R.id.airquality_weather_airre_tv);
		mCityTextView = (TextView) mBaseView
				.findViewById(R.id.airquality_weather_city_tv);
	}

	/**
	 * Uses fields found in initView, so it must run after initView or these calls throw
	 * NullPointerException.
	 */
	@Override
	protected void setUpView() {
        alertLayout.setOnClickListener(mClickListener);
		mEffectTextView.setOnClickListener(mClickListener);
		mAdviceTextView.setOnClickListener(mClickListener);
		mSiteIndexTextView.setOnClickListener(mClickListener);
		mRealPictureTextView.setOnClickListener(mClickListener);
		mAirPortTextView.setOnClickListener(mClickListener);
		mAirReportTextView.setOnClickListener(mClickListener);
		mCityTextView.setOnClickListener(mClickListener);
	}

	/**
	 * Left empty: data is loaded each time the fragment is shown, through onFragemntShow.
	 */
	@Override
	protected void initData() {
	}

    /**
     * 向服务器请求数据
     */
    private void requestData(){

        // The three requests are independent, and their callbacks may arrive in any order.
        AirQualityHelper.getInstance().getAirEmergencyList(mContext, new AirQualityHelper.OnAirEmergencyListCallback() {
            @Override
            public void onAirEmergencyListCallBack(String status, OlAirEmergency olAirEmergency) {

                // The banner is filled and revealed only for status "1", a non-null object and
                // non-empty content. Otherwise it keeps its previous state.
                if ("1".equals(status) && olAirEmergency != null && !olAirEmergency.getContent().isEmpty()) {
                    mTopAlertTextView.setText(olAirEmergency.getContent());
                    alertLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        AirQualityHelper.getInstance().getAirWeatherRealReport(mContext, "", new AirQualityHelper.OnAirWeatherRealReportCallback() {
            @Override
            public void onAirWeatherRealReportCallBack(String status, OlAirAqiRealReport weatherReports) {
                // Only status "1" forwards the report. Other statuses leave the AQI views
                // unchanged.
                if("1".equals(status)){
                    System.out.println(weatherReports.getAdvice());
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_WHAT_REALREPORT_DATA;
                    msg.obj = weatherReports;
                    // 延迟500毫秒后交给界面显示
                    mHandler.sendMessageDelayed(msg, 500);

                }
            }
        });

        AirQualityHelper.getInstance().getWeatherReport(mContext, new AirQualityHelper.OnWeatherReportListCallback() {
            @Override
            public void onWeatherReportListCallback(List<OlWeatherForecast> weatherReports) {
                // A null or empty list leaves the weather views unchanged. The first entry is
                // taken as today.
                if(weatherReports != null && weatherReports.size() > 0){
                    // 当前温度
                    tempNumberView.setText(AirQualityHelper.getInstance().getCurrentTemp(mContext), 32, Color.WHITE, true);

                    //今天天气信息
                    OlWeatherForecast todayWeather = weatherReports.get(0);
                    setWeatherToday(todayWeather);

                    // 设置背景
                    getWeatherBackground(todayWeather.getType());
                }
            }
        });


    }

    /**
     * Shows the weather type and an icon looked up by the dictionary's icon name as a drawable
     * resource. With no dictionary entry, or a name that getIdentifier cannot resolve, the
     * resource ID stays 0, and 0 means no left drawable.
     */
    protected void setWeatherToday(OlWeatherForecast todayWeather) {

        mWeatherText.setText(todayWeather.getType());
        OlWeatherDict dict = AirQualityHelper.getInstance().getCurrentWeatherDict(mContext, todayWeather.getType());
        int feftDrawable = 0;
        if (dict != null) {
            feftDrawable = getResources().getIdentifier(dict.getIconName(), "drawable", mContext.getPackageName());
        }
        // 设置到TextView中
        mWeatherText.setCompoundDrawablesWithIntrinsicBounds(feftDrawable, 0,
                0, 0);

        // Joins wind direction and wind strength with a newline and inserts them into the wind
        // format string.
        String fengli = String
                .format(getString(R.string.airquality_wind_dire),
                        todayWeather.getFengxiang()+"\n"
                                + todayWeather.getFengli());
        mWindText.setText(fengli);
    }


    /**
     * Fills every AQI view from one report. The face image is chosen by AirQualityHelper from the
     * numeric AQI value.
     */
    protected void parserAirWeatherRealReport(OlAirAqiRealReport weatherReports) {

        mAdviceTextView.setText(weatherReports.getAdvice());
        stateTextView.setText(weatherReports.getAqiLevel());
        aqiNumberView.setText(weatherReports.getAqiValue(), 60, Color.WHITE, false);
        mAdviceTextView.setText(weatherReports.getAdvice());
        mEffectTextView.setText(weatherReports.getInfluence());
        // Built as the formatted publish time, a space, then its weekday.
        refreshTimeTV.setText(DateUtil.formatDateTime2(weatherReports.getPublishTime()) + " " + DateUtil.getWeekOfDate(weatherReports.getPublishTime()));
        mainPolTV.setText(getString(R.string.airquality_main_pol) + weatherReports.getPollutionMain());
        int aqiValue = weatherReports.getAqiValue();
        aqiFaceIV.setImageResource(AirQualityHelper.getInstance().getAirQualityStateFace(aqiValue));
	}

    /**
     * Stores the flag that onFragemntShow checks, and mirrors it to the title bar.
     */
    @Override
    public void setNetWorkState(boolean isOn) {
        netWorkState = isOn;
        mTitleBarView.setNetWorkState(isOn);
    }

    @Override
    public void onFragemntShow() {
        // With the network off nothing is requested, and the views keep their last values.
        if(netWorkState){
            requestData();
        }
    }

    /**
	 * 
	 * 弹出提示大饼
	 * 
	 */
	public class AlertPopupWindows extends PopupWindow {

        /**
         * Takes the banner text and shows it full width at 32% of the value at index 1 of
         * getScreenSize, truncated to int. For example, 1920 gives 614. A background drawable plus
         * focusable and outside-touchable lets a touch outside close the popup.
         */
        public AlertPopupWindows(Context mContext,String info) {
			super(mContext);

			View view = View.inflate(mContext, R.layout.layout_airindex_alert_pop, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));

            TextView alertTextView = (TextView) view.findViewById(R.id.airindex_pop_alert);

            alertTextView.setText(info);

			this.setAnimationStyle(R.style.popuwindowstyle);

            int[] screeinfo = BaseHelper.getInstance().getScreenSize(mContext);

            this.setWidth(LayoutParams.MATCH_PARENT);
            this.setHeight((int)(screeinfo[1] * 0.32));
			this.setAnimationStyle(R.style.popuwindowstyle);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);
		}
	}

    /**
     * 弹出影响提示框
     */
    public class AdvicePopupWindow extends PopupWindow{

        /**
         * Shows the effect and advice texts. The width is 80% of the value at index 0 of
         * getScreenSize, truncated, so 1080 gives 864, and the height wraps the content. Like the
         * alert popup, a tap outside closes it.
         */
        public AdvicePopupWindow(Context mContext, String affect, String advice){
            super(mContext);

            View view = View.inflate(mContext, R.layout.layout_airindex_advice_pop, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));

            TextView affectTextView = (TextView) view.findViewById(R.id.airindex_pop_affect);
            TextView adviceTextView = (TextView) view.findViewById(R.id.airindex_pop_advice);

            affectTextView.setText(affect);
            adviceTextView.setText(advice);

            this.setWidth((int)(BaseHelper.getInstance().getScreenSize(mContext)[0] * 0.8));
            this.setHeight(LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            this.setContentView(view);
            this.setAnimationStyle(R.style.popuwindowstyle);


        }
    }

}
