/*
 * Shows ListViewItemModel rows with a document name, a source label and a release time, reusing
 * rows through a holder stored in the tag. Incoming data is always copied into the adapter's own
 * list rather than keeping the caller's list. setItemModel and appendData notify the view
 * themselves, but updateData does not, so the caller must notify after it.
 */
package com.iss.zhhblsnt.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.procyclepedia.ListViewItemModel;

import java.util.ArrayList;
import java.util.List;

public class CyclepediaListViewAdapter extends BaseAdapter{

	private List<ListViewItemModel> listData = new ArrayList<ListViewItemModel>();
	private Context mContext;

	/**
	 * Leaves the context null, and getView inflates through that context.
	 */
	public CyclepediaListViewAdapter() {
	}
	public CyclepediaListViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Returns the adapter's own list, so edits to it change what is shown.
	 */
	public List<ListViewItemModel> getItemModel() {
		return listData;
	}

	public void setItemModel(List<ListViewItemModel> itemModel) {
		// Copies into the existing list; passing null makes addAll throw.
		listData.clear();
		listData.addAll(itemModel);
		notifyDataSetChanged();
	}
	
	public void updateData(List<ListViewItemModel> newData) {
		// A null list is ignored, and the view is not notified.
		if (null != newData) {
			listData.clear();
			listData.addAll(newData);
		}
	}

	/**
	 * itemModel must not be null. Appends and redraws right away.
	 */
	public void appendData(List<ListViewItemModel> itemModel) {
		listData.addAll(itemModel);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_procyclepedia_list_item, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.cyclepedia_list_name);
			holder.comeTextView = (TextView) convertView.findViewById(R.id.cyclepedia_list_come);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.cyclepedia_list_time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.nameTextView.setText(listData.get(position).getDocName());
		// The label is shown after the prefix meaning "source".
		holder.comeTextView.setText("来源:" + listData.get(position).getLabel());
		holder.timeTextView.setText(listData.get(position).getReleaseTime());
		
		return convertView;
	}

	final class ViewHodler {
		TextView nameTextView;
		TextView comeTextView;
		TextView timeTextView;
	}
}
