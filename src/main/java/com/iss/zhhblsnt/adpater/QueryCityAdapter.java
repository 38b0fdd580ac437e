/*
 * Supplies list rows that each show the name of one CityConstructionModel.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.procyclepedia.CityConstructionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 尾气查询的车牌省份下拉列表
 */
public class QueryCityAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Empty until setCityList is called, so the list first shows no rows.
	 */
	private List<CityConstructionModel> cityList = new ArrayList<CityConstructionModel>();

	public QueryCityAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setCityList(List<CityConstructionModel> cityList) {
		// Replaces the list by reference and redraws the rows straight away.
		this.cityList = cityList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, since rows have no id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is supplied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_procyclepedia_querycity_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_cityname)).setText(cityList.get(position).getName());
		return convertView;
	}

}
