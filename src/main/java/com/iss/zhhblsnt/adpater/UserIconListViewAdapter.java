/*
 * Fills a list of avatars, each a circular image loaded through xUtils BitmapUtils from the
 * entity's photo, with the default male face shown while loading or on failure. setDataList swaps
 * the backing list and refreshes the view at once, and getView recycles rows through the
 * ViewHodler tag.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.procircle.ActivePeoleEntity;
import com.iss.zhhblsnt.views.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class UserIconListViewAdapter extends BaseAdapter {

	private List<ActivePeoleEntity> activeList = new ArrayList<ActivePeoleEntity>();
	private Context mContent;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig config;
	
	public UserIconListViewAdapter(Context c){
		this.mContent = c;
		mInflater = LayoutInflater.from(c);
		bitmapUtils = new BitmapUtils(mContent);
        config = new BitmapDisplayConfig();
		config.setLoadingDrawable(mContent.getResources().getDrawable(
				R.drawable.icon_default_face_male));
		config.setLoadFailedDrawable(mContent.getResources().getDrawable(
				R.drawable.icon_default_face_male));
	}
	
	public void setDataList(List<ActivePeoleEntity> userIconList){
		// Keeps the caller's list itself, and notifyDataSetChanged makes the adapter view rebind
		// with the new count.
		this.activeList=userIconList;
		notifyDataSetChanged();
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
		// Ids equal positions, so they are not stable when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_event_detail_usericon_item, null);
			viewHodler = new ViewHodler();
			viewHodler.iconImageView = (CircleImageView)convertView.findViewById(R.id.event_list_user_icon);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler)convertView.getTag();
		}
		//显示头像
		bitmapUtils.display(viewHodler.iconImageView,activeList.get(position).getPhoto(),config);
		return convertView;
	}

	final class ViewHodler {
		CircleImageView iconImageView;
	}  
}
