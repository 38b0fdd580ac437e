/*
 * Feeds a list view with rows built from ListViewItemModel entries. Each row shows an image loaded
 * through xUtils BitmapUtils, a two-line title and a release time. The held list is filled by
 * setList, appendData or updateData, and getView reads it by position each time a row is bound.
 * None of the three data methods notify the view, so the caller must call notifyDataSetChanged
 * afterwards for rows to change on screen. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.procyclepedia.ListViewItemModel;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class ProDynamicListViewAdapter extends BaseAdapter{
	private Context mContext;
	private  BitmapUtils bitmapUtils;
	/**
	 * One display config is shared by every row, so the same circle placeholder shows both while
	 * an image loads and when it fails.
	 */
	private BitmapDisplayConfig config;
	private List<ListViewItemModel> dataList = new ArrayList<ListViewItemModel>();//Notice数据

	public ProDynamicListViewAdapter(Context context) {
		this.mContext = context;
		bitmapUtils = new BitmapUtils(context);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(context.getResources().getDrawable(
				R.drawable.default_procircle));
		config.setLoadFailedDrawable(context.getResources().getDrawable(
				R.drawable.default_procircle));
	}
	
	/**
	 * 设置数据
	 */
	public void setList(List<ListViewItemModel> list) {
		// Keeps the caller's list itself, so later appendData or updateData calls change that list
		// too.
		dataList = list;
	}

	/**
	 * 获取数据
	 */
	public List<ListViewItemModel> getNoticeList() {
		return dataList;
	}

	/**
	 * 数据的加载
	 */
	public void appendData(List<ListViewItemModel> data) {
		if (data != null) {
			dataList.addAll(data);
		}
	}

	/**
	 * 更新数据
	 */
	public void updateData(List<ListViewItemModel> data) {
		if (data != null) {
			// Clears and then refills in place, keeping the same list object; a null argument
			// leaves the current rows untouched.
			dataList.clear();
			dataList.addAll(data);
		}
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_common_list_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.common_list_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.common_list_subtext2);
			holder.tvTime = (TextView) convertView.findViewById(R.id.common_list_subtext1);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.common_list_name);
			holder.tvRight = (IconFontTextView) convertView.findViewById(R.id.common_list_icon_right);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListViewItemModel itemModel = dataList.get(position);
		bitmapUtils.display(holder.iv, itemModel.getImgPath(), config);
		holder.tvTitle.setText(itemModel.getDocName());
		holder.tvTitle.setLines(2);
		holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
		holder.tvTime.setText(itemModel.getReleaseTime());
		
		// INVISIBLE rather than GONE, so the hidden name and right icon still keep their space in
		// the row layout.
		holder.tvName.setVisibility(View.INVISIBLE);
		holder.tvRight.setVisibility(View.INVISIBLE);
		return convertView;
	}
	class ViewHolder {
		ImageView iv;
		TextView tvTitle;
		TextView tvTime;
		TextView tvName;
		IconFontTextView tvRight;
	}
}
