/*
 * Shows ActiveModel items in a list-style view, each row holding the activity name and one
 * attachment image loaded through xUtils BitmapUtils. Data enters through appendData, updateData
 * or setActiveList, and none of them calls notifyDataSetChanged, so the caller must do that after
 * changing data. getView reuses rows through a holder kept in the view's tag. It then picks one
 * attachment and builds the image address from the server URL and that attachment's id.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.models.procircle.ActiveModel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;
import com.iss.zhhblsnt.common.application.Const;

public class CricleHorizontalListViewAdapter extends BaseAdapter{

	/**
	 * setActiveList replaces this reference with the caller's list, so later appendData and
	 * updateData calls change that list. A null list makes getCount throw.
	 */
	private List<ActiveModel> activeList = new ArrayList<ActiveModel>();
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig config;
	
	
	public CricleHorizontalListViewAdapter(Context mContent) {
		this.mInflater = LayoutInflater.from(mContent);
		
		bitmapUtils = new BitmapUtils(mContent);
		config = new BitmapDisplayConfig();
		// The same placeholder drawable is used while the image loads and when loading fails.
		config.setLoadingDrawable(mContent.getResources().getDrawable(R.drawable.default_procircle));
		config.setLoadFailedDrawable(mContent.getResources().getDrawable(R.drawable.default_procircle));
	}
	
	public void appendData(List<ActiveModel> newData){
		// A null list is ignored, and new items go after the existing ones.
		if(null != newData)
			activeList.addAll(newData);
	}
	
	public void updateData(List<ActiveModel> newData){
		if(null != newData){
			// Clearing and refilling keeps the same list object instead of swapping in the
			// caller's list.
			activeList.clear();
			activeList.addAll(newData);
		}
	}
	
	public void setActiveList(List<ActiveModel> newData) {
		this.activeList = newData;
	}

	@Override
	public int getCount() {
		return activeList.size();
	}

	@Override
	public Object getItem(int position) {
		return activeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			// Inflating with a null parent means the item layout's root layout parameters are not
			// applied.
			convertView = mInflater.inflate(R.layout.layout_procircle_horizontallist_item, null);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.tv_active_title);
			holder.iconImageView = (ImageView) convertView.findViewById(R.id.circle_activie_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		holder.titleTextView.setText(activeList.get(position).getActivityName());
		
		ActiveModel activeModel = activeList.get(position);		
		List<AttachModel> attachList = activeModel.getAttachList();
		
		// pick the attachment whose path has "0" right after the last underscore, else the first
		// one; with no attachment the placeholder is shown
		int i;
		for (i = 0; i < attachList.size(); i++) {
			String attPath = attachList.get(i).getAttPath();
			// Takes the single character after the last underscore; for "pic_0.jpg" that is index
			// 4, giving "0". A path with no underscore compares its first character instead.
			String subStr = attPath.substring(attPath.lastIndexOf("_") + 1, attPath.lastIndexOf("_") + 2);
			if(subStr.equals("0")){
				break;
			}
		}
		// The loop reaching the end means no path matched, so the first attachment is used.
		if (i == attachList.size()) {
			i = 0;
		}
		// The address is the server URL plus the attachment id, so the image comes from the
		// attachment's id rather than its path.
		bitmapUtils.display(holder.iconImageView, attachList.isEmpty() ? null : Const.getServerUrl() + "/lsnt/rest/attach/getAttachFile/" + attachList.get(i).getId(), config);
		
		return convertView;
	}

	final class ViewHodler {
		TextView titleTextView;
		ImageView iconImageView;
	}
}
