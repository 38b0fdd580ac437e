/*
 * Feeds a list view with consult entries, each shown as one line of numbered text. Callers replace
 * the backing list with setItemModel or extend it with appendItemModel, and both refresh the view.
 * getView reads that same list by position and reuses row views through a holder stored in the
 * view's tag.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.procyclepedia.OlMassConsultModel;

import java.util.ArrayList;
import java.util.List;

public class AddConsultListViewAdapter extends BaseAdapter{

	private List<OlMassConsultModel> itemModel = new ArrayList<OlMassConsultModel>();
	
	private Context mContext;
	
	/**
	 * Leaves mContext null, and getView inflates its rows from mContext, so rows can only be built
	 * after the Context constructor has been used.
	 */
	public AddConsultListViewAdapter(){
		
	}
	
	public AddConsultListViewAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	public List<OlMassConsultModel> getItemModel() {
		return itemModel;
	}

	/**
	 * Keeps the given list by reference, so later appends also change the caller's list; a null
	 * argument is ignored and the current rows stay.
	 */
	public void setItemModel(List<OlMassConsultModel> itemModel) {
		if(itemModel != null){
			this.itemModel = itemModel;
			notifyDataSetChanged();
		}
	}

	public void appendItemModel(List<OlMassConsultModel> itemModel) {
		if(itemModel != null){
			this.itemModel.addAll(itemModel);
			notifyDataSetChanged();
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mHodler=null;
		if(convertView==null){
			mHodler=new ViewHodler();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.layout_procyclepedia_addconsult_list_item, null);
			mHodler.nameTextView=(TextView)convertView.findViewById(R.id.normal_consult_title);
			convertView.setTag(mHodler);
		}else{
			mHodler=(ViewHodler)convertView.getTag();
		}
		// Numbering starts at 1, so position 0 with content "abc" shows "1.abc".
		String content=(position+1)+"."+itemModel.get(position).getConsultContent();
		mHodler.nameTextView.setText(content);
		return convertView;
	}
	
	 final class ViewHodler{
	       
	        TextView nameTextView;
	    }

}
