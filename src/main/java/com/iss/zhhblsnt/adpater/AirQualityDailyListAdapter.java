/*
 * Shows daily air-quality rows: a region name, the AQI, the main pollutant and a level badge whose
 * background depends on the level text. levelMaps is filled once in the constructor and maps six
 * level labels to badge drawables. getView looks each row's level up there, and falls back to a
 * gray badge when the level is empty or "-". None of the list-changing methods refresh the view,
 * so callers call notifyDataSetChanged after setDailyList, appendData or updateData.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.air.OlairQualityDaily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AirQualityDailyListAdapter extends BaseAdapter {

	private Context mContext;

	private List<OlairQualityDaily> list = new ArrayList<OlairQualityDaily>();
	
    /**
     * Keys are matched against getAqiLevelCode by exact string equality through HashMap.get, so
     * the level text must be spelled exactly like one of the six keys.
     */
    private HashMap<String, Integer> levelMaps = new HashMap<String, Integer>();
	
	public AirQualityDailyListAdapter(Context mContext) {
		this.mContext = mContext;
		levelMaps.put("一级", R.drawable.shape_healthy_you);
		levelMaps.put("二级", R.drawable.shape_healthy_liang);
		levelMaps.put("三级", R.drawable.shape_healthy_qingdu);
		levelMaps.put("四级", R.drawable.shape_healthy_zhongdu);
		levelMaps.put("五级", R.drawable.shape_healthy_zzhongdu);
		levelMaps.put("六级", R.drawable.shape_healthy_yanzhong);
	}

	/**
	 * Replaces the list by reference, and appendData and updateData then change that same list
	 * object.
	 */
	public void setDailyList(List<OlairQualityDaily> list) {
		this.list = list;
	}

	public List<OlairQualityDaily> getDailyList() {
		return list;
	}

	public void appendData(List<OlairQualityDaily> newData) {
		if (newData != null) {
			list.addAll(newData);
		}
	}

	/**
	 * Clears and refills the list in place rather than swapping references, so a list returned
	 * earlier by getDailyList stays current; null leaves the rows unchanged.
	 */
	public void updateData(List<OlairQualityDaily> newData) {
		if (newData != null) {
			list.clear();
			list.addAll(newData);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_air_quality_daily_list_item, null);
			holder.tvCityName = (TextView) convertView
					.findViewById(R.id.tv_cityname);
			holder.tvAQI = (TextView) convertView
					.findViewById(R.id.tv_daily_aqi);
			holder.tvPollution = (TextView) convertView
					.findViewById(R.id.tv_first_pollution);
			holder.tvLevel = (TextView) convertView
					.findViewById(R.id.tv__daily_level);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		OlairQualityDaily qualityDaily = list.get(position);
		String aqiStr = "AQI:" + qualityDaily.getAqiValue();
		// The main pollutant line is the localized label from resources followed directly by the
		// pollutant text, with no separator added.
		String mainPul = mContext.getResources().getString(
				R.string.airquality_main_pol)
				+ qualityDaily.getPollutionMain();
		String level = qualityDaily.getAqiLevelCode();
		// A missing level, meaning null, empty or the placeholder "-", shows "- -" on gray; every
		// other level takes its background from levelMaps.
		if (TextUtils.isEmpty(level)||level.equals("-")) {
			holder.tvLevel.setText("- -");
			holder.tvLevel.setBackgroundResource(R.drawable.shape_common_button_gray);
		} else {
			holder.tvLevel.setText(level);
			holder.tvLevel.setBackgroundResource(levelMaps.get(level));
		}
		holder.tvCityName.setText(qualityDaily.getRegionName());
		holder.tvAQI.setText(aqiStr);
		holder.tvPollution.setText(mainPul);

		return convertView;
	}

	class ViewHolder {
		TextView tvCityName;
		TextView tvAQI;
		TextView tvPollution;
		TextView tvLevel;
	}
}
