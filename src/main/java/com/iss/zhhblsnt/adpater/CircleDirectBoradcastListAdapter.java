/*
 * Shows an event's broadcast posts, each with its text, its play time formatted by DateUtil, and a
 * media grid below. Every row holds an image grid and a video grid, both disabled and made
 * non-clickable when the row is built, and getView shows at most one of them per post. appendData
 * and updateData change the list given to the constructor and do not refresh the view, so callers
 * call notifyDataSetChanged after them.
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
import com.iss.zhhblsnt.models.procircle.DirectBroadcastModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.ProcircleBroadcastGridView;

import java.util.List;

public class CircleDirectBoradcastListAdapter extends BaseAdapter {

	/**
	 * One holder field is shared across calls. Each getView call reassigns it before use, so it
	 * only refers to the row currently being bound.
	 */
	private ViewHolder holder;
	private Context context;
	/**
	 * Held by reference and must not be null, since getCount and the append and update methods use
	 * it directly.
	 */
	private List<DirectBroadcastModel> list = null;

	public CircleDirectBoradcastListAdapter(Context context,
			List<DirectBroadcastModel> list) {
		this.context = context;
		this.list = list;
	}

	public void appendData(List<DirectBroadcastModel> newData) {
		if (newData != null) {
			this.list.addAll(newData);
		}
	}

	/**
	 * Refills the same list object in place, so the caller's list changes too; null leaves the
	 * rows unchanged.
	 */
	public void updateData(List<DirectBroadcastModel> newData) {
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
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_procircle_eventbroadcast_list_item, null);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_direct_broadcast_content);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_direct_broadcast_time);
			holder.gridViewImg = (ProcircleBroadcastGridView) convertView
					.findViewById(R.id.gridview_broadcast_img);
			holder.gridViewVedio = (ProcircleBroadcastGridView) convertView
					.findViewById(R.id.gridview_broadcast_vedio);
			holder.gridViewImg.setClickable(false);
			holder.gridViewImg.setEnabled(false);
			holder.gridViewImg.setPressed(false);
			holder.gridViewVedio.setClickable(false);
			holder.gridViewVedio.setEnabled(false);
			holder.gridViewVedio.setPressed(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvContent.setText(list.get(position).getContent());
		holder.tvTime.setText(DateUtil.transTimeTohm(list.get(position).getPlayTime()));
		BaseHelper.getInstance().getScreenSize(context);
		// Images are checked first. A post with images hides the video grid here, but the video
		// check below can hide the image grid again.
		if (list.get(position).getImgList() != null
				&& list.get(position).getImgList().size() > 0) {
			holder.gridViewImg.setVisibility(View.VISIBLE);
			holder.gridViewImg.setGridViewData(list.get(position).getImgList());
			holder.gridViewVedio.setVisibility(View.GONE);
		} else {
			holder.gridViewImg.setVisibility(View.GONE);
		}
		// Video wins when a post has both: the image grid is shown first, then this branch shows
		// the video grid and hides the image grid. A post with neither ends with both grids gone.
		if (list.get(position).getVideoList() != null
				&& list.get(position).getVideoList().size() > 0) {
			holder.gridViewVedio.setVisibility(View.VISIBLE);
			holder.gridViewVedio.setGridViewData(list.get(position)
					.getVideoList());
			holder.gridViewImg.setVisibility(View.GONE);
		} else {
			holder.gridViewVedio.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvContent;
		TextView tvTime;
		ProcircleBroadcastGridView gridViewImg;
		ProcircleBroadcastGridView gridViewVedio;
	}
}
