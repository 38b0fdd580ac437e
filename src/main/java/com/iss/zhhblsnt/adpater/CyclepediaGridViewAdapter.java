/*
 * Fills a grid with a fixed icon resource and a name for each GridViewItemModel, inflating a fresh
 * cell on every getView call without using convertView. setItemModel swaps in the caller's list
 * and notifies the view at once. getView needs the context, so only the context-taking
 * constructors suit display.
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

public class CyclepediaGridViewAdapter extends BaseAdapter{

	private List<GridViewItemModel> itemModel = new ArrayList<GridViewItemModel>();
	private Context mContext;

	/**
	 * Leaves the context null, and getView inflates through that context.
	 */
	public CyclepediaGridViewAdapter() {
	}
	public CyclepediaGridViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public CyclepediaGridViewAdapter(Context mContext, List<GridViewItemModel> itemModel) {
		this.mContext = mContext;
		// Keeps the caller's list itself, so the caller's later edits show after a notify.
		this.itemModel = itemModel;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<GridViewItemModel> getItemModel() {
		return itemModel;
	}

	public void setItemModel(List<GridViewItemModel> itemModel) {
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
		
		// A new cell is built each time; the lint suppression covers this unused convertView.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_procyclepedia_gridview_item, null);
		ImageView image = (ImageView) view.findViewById(R.id.cyclepedia_griditem_img);
		TextView text = (TextView) view.findViewById(R.id.cyclepedia_griditem_name);
		
		image.setImageResource(itemModel.get(position).getIconRes());
		text.setText(itemModel.get(position).getItemName());
		
		return view;
	}

}
