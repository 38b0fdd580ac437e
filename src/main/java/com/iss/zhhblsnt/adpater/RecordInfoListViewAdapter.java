/*
 * Lists complaint records, each with an attachment grid, a creation time, a processing state and
 * an expandable reply panel. getView reuses a row through the ViewHodler tag and fills it from the
 * RecordInfoModel at that position. It then sets the reply button and panel from the state code
 * and from the model's look-reply flag. The expanded state lives on the model rather than on the
 * row, so when a recycled row is bound to another record the panel is redrawn from that record's
 * flag. setItemModel replaces the list and appendItemModel extends it, and both refresh the view.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.DateUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.probodyguard.RecordInfoModel;
import com.iss.zhhblsnt.views.BodyGuardReportGridView;

import java.util.ArrayList;
import java.util.List;

public class RecordInfoListViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<RecordInfoModel> itemModel = new ArrayList<RecordInfoModel>();
	
	/**
	 * Leaves mContext null, while getView inflates rows with it, so rows can only be built once a
	 * context has been given through the other constructor.
	 */
	public RecordInfoListViewAdapter(){
		super();
	}
	public RecordInfoListViewAdapter(Context co){
		super();
		mContext = co;
	}
	
	public List<RecordInfoModel> getItemModel() {
		return itemModel;
	}

	/**
	 * Empties the list held so far, which is the caller's own list if one was set before, unless
	 * the same list is given again. It then keeps the given list itself rather than a copy.
	 */
	public void setItemModel(List<RecordInfoModel> model) {
		if (model != this.itemModel) {
			this.itemModel.clear();
		}
		this.itemModel = model;
		notifyDataSetChanged();
	}
	
	public void appendItemModel(List<RecordInfoModel> model){
		// Adds to whatever list is held, which after setItemModel is the caller's own list; the
		// argument must not be null.
		itemModel.addAll(model);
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


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler holder;
		if (convertView == null) {
			holder = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_probodyguard_recordinfo_list_item, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.recordinfo_title);
			holder.girdView = (BodyGuardReportGridView) convertView.findViewById(R.id.gridview_report);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.recordinfo_creattime);
			holder.replyContentTextView = (TextView) convertView.findViewById(R.id.recordinfo_reply_text);
			holder.replyLinearLayout = (LinearLayout) convertView.findViewById(R.id.recordinfo_reply_ll);
			holder.replyTypeTextView = (TextView) convertView.findViewById(R.id.recordinfo_disposetype);
			holder.lookReplyTextView = (Button) convertView.findViewById(R.id.recordinfo_look_reply);
			holder.iconReply = (IconFontTextView) convertView.findViewById(R.id.recordinfo_look_reply_icon);
			// Disables the attachment grid so that its cells take no clicks or pressed state
			// inside the row.
			holder.girdView.setClickable(false);
			holder.girdView.setEnabled(false);
			holder.girdView.setPressed(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		RecordInfoModel infoModel = itemModel.get(position);
		holder.nameTextView.setText(infoModel.getComplainContent());
		if(infoModel.getAttachList()!=null&&infoModel.getAttachList().size()>0){
			holder.girdView.setVisibility(View.VISIBLE);
			holder.girdView.setGridViewData(infoModel.getAttachList());
		}else {
			holder.girdView.setVisibility(View.GONE);
		}
		holder.timeTextView.setText(DateUtil.getFormatDate(DateUtil.translateDateTime(infoModel.getCreateTime())));
		String replyType = infoModel.getProcessingState();
		// A missing state counts as 0, the unprocessed case.
		if(replyType==null){
			replyType = "0";
		}
		// Codes 0 and 2 leave the reply button unclickable with the no-reply text and hide its
		// arrow icon; code 1 makes the button clickable, shows the arrow and fills in the reply
		// text.
		switch (Integer.parseInt(replyType)) {
		case 0:
			holder.replyTypeTextView.setText("未处理");
			holder.lookReplyTextView.setText(R.string.bodyguard_consult_null);
			holder.lookReplyTextView.setClickable(false);
			holder.iconReply.setVisibility(View.GONE);
			break;
		case 1:
			holder.replyTypeTextView.setText("已处理");
			holder.lookReplyTextView.setVisibility(View.VISIBLE);
			holder.iconReply.setVisibility(View.VISIBLE);
			holder.replyContentTextView.setText(itemModel.get(position).getProcessingResult());
			holder.lookReplyTextView.setClickable(true);
			// The listener captures this position and holder, and each tap flips the model's
			// look-reply flag and switches the panel, button text and arrow between shown and
			// hidden. Example: with the flag false, a tap shows the panel with the hide-reply text
			// and an up arrow, then stores true.
			holder.lookReplyTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean hasLookReply = itemModel.get(position).isLookReply();
					if (hasLookReply) {
						holder.replyLinearLayout.setVisibility(View.GONE);
						holder.lookReplyTextView.setText(R.string.cyclopedia_lookreply);
						holder.iconReply.setText(R.string.icon_arraw_down);
					} else {
						holder.replyLinearLayout.setVisibility(View.VISIBLE);
						holder.lookReplyTextView.setText(R.string.cyclopedia_hidereply);
						holder.iconReply.setText(R.string.icon_arraw_up);
					}
					itemModel.get(position).setLookReply(!hasLookReply);
				}
			});
			break;
		case 2:
			holder.replyTypeTextView.setText("处理中");
			holder.lookReplyTextView.setText(R.string.bodyguard_consult_null);
			holder.lookReplyTextView.setClickable(false);
			holder.iconReply.setVisibility(View.GONE);
			break;
		}
		// Reapplied after the switch because a recycled row keeps the previous record's panel
		// state, and the model's flag decides it here. When the panel is collapsed, the clickable
		// setting made in the switch chooses the text: the no-reply text for codes 0 and 2, and
		// the look-reply text with a down arrow for code 1.
		boolean hasLookReply = itemModel.get(position).isLookReply();
		if (hasLookReply) {
			holder.replyLinearLayout.setVisibility(View.VISIBLE);
			holder.lookReplyTextView.setText(R.string.cyclopedia_hidereply);
			holder.iconReply.setText(R.string.icon_arraw_up);
		} else {
			holder.replyLinearLayout.setVisibility(View.GONE);
			if(!holder.lookReplyTextView.isClickable())
				holder.lookReplyTextView.setText(R.string.bodyguard_consult_null);
			else {
				holder.lookReplyTextView.setText(R.string.cyclopedia_lookreply);
				holder.iconReply.setText(R.string.icon_arraw_down);
			}
		}
		return convertView;
	}

	final class ViewHodler {
		TextView timeTextView;
		TextView nameTextView;
		BodyGuardReportGridView girdView;
		TextView replyContentTextView;
		LinearLayout replyLinearLayout;
		TextView replyTypeTextView;
		Button lookReplyTextView;
		IconFontTextView iconReply;
	}
}
