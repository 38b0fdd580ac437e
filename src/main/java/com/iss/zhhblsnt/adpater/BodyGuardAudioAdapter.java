/*
 * Lists recorded audio files and shows each one's duration, modified date and file name in a row.
 * The list can be passed to the constructor or swapped in later. getView reads it by position and
 * reuses row views through a holder stored in the view's tag.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.probodyguard.AudioModel;

import java.util.ArrayList;

public class BodyGuardAudioAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Starts empty, so getCount returns 0 before any data is given.
	 */
	private ArrayList<AudioModel> list = new ArrayList<AudioModel>();

	
	public BodyGuardAudioAdapter(Context mContext) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	public BodyGuardAudioAdapter(Context mContext, ArrayList<AudioModel> list) {
		this.mContext = mContext;
		this.list = list;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Swaps the list without refreshing, so the caller must call notifyDataSetChanged; setList
	 * refreshes by itself.
	 */
	public void setDataList(ArrayList<AudioModel> list) {
		this.list = list;
	}

	public void setList(ArrayList<AudioModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
		ViewHodler mHodler = null;
		if (convertView == null) {
			mHodler = new ViewHodler();
			convertView = mInflater.inflate(R.layout.layout_probodyguard_audio_list_item, null);
			mHodler.timeTextView = (TextView) convertView.findViewById(R.id.audio_time);
			mHodler.dateTextView = (TextView) convertView.findViewById(R.id.audio_date);
			mHodler.nameTextView = (TextView) convertView.findViewById(R.id.audio_name);

			convertView.setTag(mHodler);
		} else {
			mHodler = (ViewHodler) convertView.getTag();
		}

		// Appending an empty string turns the duration into a String before it goes to setText,
		// the same way the date is shown below.
		mHodler.timeTextView.setText(list.get(position).getDuration() + "");
		
		mHodler.nameTextView.setText(list.get(position).getFileName());
		mHodler.dateTextView.setText(list.get(position).getModifiedDate() + "");
		return convertView;
	}

	final class ViewHodler {

		TextView timeTextView;
		TextView dateTextView;
		TextView nameTextView;

	}
}
