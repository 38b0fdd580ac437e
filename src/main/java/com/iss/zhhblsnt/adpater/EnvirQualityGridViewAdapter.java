/*
 * Fills a grid with a fixed icon resource and a name for each GridViewItemModel, reusing the
 * cyclepedia grid cell layout with extra padding. A new cell is inflated on every getView call
 * without using convertView. setItemModel swaps in the caller's list and notifies the view.
 */
package com.iss.zhhblsnt.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.procyclepedia.GridViewItemModel;

import java.util.ArrayList;
import java.util.List;

public class EnvirQualityGridViewAdapter extends BaseAdapter{

	private List<GridViewItemModel> itemModel = new ArrayList<GridViewItemModel>();
	private Context mContext;

	/**
	 * Leaves the context null, and getView inflates through that context.
	 */
	public EnvirQualityGridViewAdapter() {
	}
	public EnvirQualityGridViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<GridViewItemModel> getItemModel() {
		return itemModel;
	}

	public void setItemModel(List<GridViewItemModel> itemModel) {
		// Keeps the caller's list itself rather than copying it.
		this.itemModel = itemModel;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return itemModel.size();
	}

	@Override
	public Object getItem(int position) {
		return itemModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_procyclepedia_gridview_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.cyclepedia_griditem_img);
		TextView text = (TextView) view.findViewById(R.id.cyclepedia_griditem_name);
		
		image.setImageResource(itemModel.get(position).getIconRes());
		text.setText(itemModel.get(position).getItemName());
		
		// The padding is in pixels: 50 above the icon, and 5 above and 10 below the name, so it is
		// not scaled by screen density.
		image.setPadding(0, 50, 0, 0);
		text.setPadding(0, 5, 0, 10);
		
		return view;
	}

}
