/*
 * Lists search suggestions from the list given to setPoiInfos. Each row shows the entry's key,
 * with its city and district beneath.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.iss.zhhblsnt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边污染源地点搜索的建议结果列表
 */
public class PoiSearchAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Starts empty, so no rows are shown before the first search.
	 */
	private List<SuggestionResult.SuggestionInfo> poiInfos = new ArrayList<SuggestionResult.SuggestionInfo>();

	public PoiSearchAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public List<SuggestionResult.SuggestionInfo> getPoiInfos() {
		return poiInfos;
	}

	public void setPoiInfos(List<SuggestionResult.SuggestionInfo> poiInfos) {
		// Keeps the given list itself rather than a copy, then redraws the rows.
		this.poiInfos = poiInfos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return poiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return poiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row the list recycles is reused, so the layout is inflated only for a new row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.poisearch_item, null);
		}
		SuggestionResult.SuggestionInfo info = poiInfos.get(position);
		((TextView) convertView.findViewById(R.id.poisearch_name)).setText(info.key);
		((TextView) convertView.findViewById(R.id.poisearch_address)).setText(info.city + info.district);
		return convertView;
	}

}
