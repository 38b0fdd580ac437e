/*
 * Shows daily air-quality forecasts in a pull-to-refresh list whose header displays the publish
 * date. The base activity's hooks build the title bar, list and header (initView), attach an empty
 * adapter (initData) and wire up pull-down and back (setUpView). Data is fetched only through
 * refreshData, which runs on a pull-down or from onNetStateChanged. Its boolean decides whether
 * results replace or extend the adapter, and which indicator to stop.
 */
package com.iss.zhhblsnt.activity.airindex;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.AirQualityDailyListAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.air.OlairQualityDaily;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AirQualityDailyActivity extends BaseActivity {
	private Context mContext = this;
	private FrameLayout frameLayout;
	private SwipeRefreshUpDownLayout swipeRefreshLayout;
	private ListView listView;
	private AirQualityDailyListAdapter dailyListAdapter;
	private List<OlairQualityDaily> airList = new ArrayList<OlairQualityDaily>();
	private LinearLayout hearderViewLayout;
	private TextView tvTime;

	@Override
	protected void initView() {
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.airquality_daily);

		frameLayout=(FrameLayout) mInflater.inflate(R.layout.layout_common_swiperefresh_updown_list, null);
		mainContentLayout.addView(frameLayout);
		listView = (ListView) frameLayout.findViewById(R.id.common_refresh_list);


		// Inflating against listView with attachToRoot false gives the header ListView layout
		// params without attaching it; addHeaderView then places it above the adapter rows.
		hearderViewLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_list_headview_daily, listView,false);
		listView.addHeaderView(hearderViewLayout);//添加头视图
		listView.setDividerHeight(0);//list不条分割化
		tvTime= (TextView) hearderViewLayout.findViewById(R.id.tv_daily_time);

		swipeRefreshLayout = (SwipeRefreshUpDownLayout) frameLayout.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light,R.color.holo_red_light);
		// The loading indicator shows only until initData attaches the adapter, which turns it off
		// again; no request is made here.
		swipeRefreshLayout.setLoading(true);

	}

	@Override
	protected void initData() {
		dailyListAdapter=new AirQualityDailyListAdapter(mContext);
		listView.setAdapter(dailyListAdapter);
		swipeRefreshLayout.setLoading(false);
	}

	@Override
	protected void setUpView() {
		// A pull-down always reloads in replace mode.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData(true);
			}
		});
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void refreshData(final boolean refresh){
		// When offline, no request is made; only the indicator the caller started is stopped: the
		// pull spinner for refresh=true, the load-more indicator otherwise.
		if (!netWorkState) {
			if (refresh){
				swipeRefreshLayout.setRefreshing(false);
			}else{
				swipeRefreshLayout.setLoading(false);
			}
		} else {
			AirQualityHelper.getAirDailyList(mContext,new AirQualityHelper.OnAirDailyListCallback() {

				@Override
				public void onAirDailyListCallBack(String status,
						List<OlairQualityDaily> weatherReports) {
					String time="";
					// A null list skips the header and adapter update, but the indicator below is
					// still stopped. The header date comes from the first report's publish time,
					// parsed by DateUtil and reformatted as year, month and day with Chinese unit
					// characters.
					if (weatherReports!=null){
						tvTime.setVisibility(View.VISIBLE);
						time=weatherReports.get(0).getPublishTime();
						Date date= DateUtil.getChangeStringToDate(time);
						SimpleDateFormat ss = new SimpleDateFormat("yyyy年MM月dd日");
						tvTime.setText(""+ss.format(date));
						// refresh=true replaces the adapter contents; false appends the new
						// reports after the existing ones.
						if (refresh){
							dailyListAdapter.updateData(weatherReports);
						}else{
							dailyListAdapter.appendData(weatherReports);
						}
						dailyListAdapter.notifyDataSetChanged();
					}
					if (refresh) {
						swipeRefreshLayout.setRefreshing(false);
					} else {
						swipeRefreshLayout.setLoading(false);
					}
				}
			});
		}
	}



	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
		// A refresh only runs when the network is on and the list is empty. After 500 ms it shows
		// the pull spinner and reloads as a pull-down.
		if (netWorkState && dailyListAdapter.getCount() <= 0) {
			swipeRefreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
					refreshData(true);
				}
			}, 500);
		}
	}

}
