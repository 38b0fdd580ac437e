/*
 * Shows a list of comments, each with an avatar loaded through xUtils BitmapUtils, a nickname, a
 * shortened time and the comment text. setDataList swaps the backing list, and getView binds each
 * row from it, recycling rows through the ViewHodler tag. setDataList does not notify the view, so
 * the caller must call notifyDataSetChanged afterwards.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.procircle.ActiveComment;
import com.iss.zhhblsnt.views.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class UserCommentListViewAdapter extends BaseAdapter {
	private List<ActiveComment> activeList = new ArrayList<ActiveComment>();
	private Context mContent;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
    /**
     * Shows the default male face both while an avatar loads and when it fails.
     */
    private BitmapDisplayConfig config;
	
	public UserCommentListViewAdapter(Context c){
		this.mContent = c;
		mInflater = LayoutInflater.from(c);
		bitmapUtils = new BitmapUtils(mContent);
        config = new BitmapDisplayConfig();
		config.setLoadingDrawable(mContent.getResources().getDrawable(
				R.drawable.icon_default_face_male));
		config.setLoadFailedDrawable(mContent.getResources().getDrawable(
				R.drawable.icon_default_face_male));
	}
	
	public void setDataList(List<ActiveComment> userIconList){
		// Keeps the caller's list itself rather than a copy.
		this.activeList=userIconList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler ;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.layout_common_user_comment_list_item, null);
			viewHodler = new ViewHodler();
			viewHodler.iconImageView = (CircleImageView)convertView.findViewById(R.id.common_list_icon);
			viewHodler.tvName = (TextView)convertView.findViewById(R.id.common_list_name);
			viewHodler.tvTime = (TextView) convertView.findViewById(R.id.common_list_time);
			
			viewHodler.tvContent = (TextView)convertView.findViewById(R.id.common_list_subtext1);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHodler)convertView.getTag();
		}
		bitmapUtils.display(viewHodler.iconImageView,activeList.get(position).getPhoto(),config);
		viewHodler.tvName.setText(activeList.get(position).getNickname());
		if(activeList.get(position).getCreateTime()!=null) {
			String time = DateUtil.transTimeTomdhm(activeList.get(position).getCreateTime());
			// Drops everything up to and including the first hyphen, so a string "A-B-C" becomes
			// "B-C". With no hyphen, indexOf gives -1, the start becomes 0 and the whole string
			// stays.
			time = time.substring(time.indexOf("-")+1, time.length());
			viewHodler.tvTime.setText(time);
		} else {
			// Clears the time so that a recycled row does not keep the previous comment's time.
			viewHodler.tvTime.setText("");
		}
		viewHodler.tvContent.setText(activeList.get(position).getComments());
		return convertView;
	}

	final class ViewHodler {
		CircleImageView iconImageView;
		/**
		 * These private fields can still be reached from the enclosing adapter, as with any nested
		 * class.
		 */
		private TextView tvContent,tvTime;
		private TextView tvName;
	}  
}
