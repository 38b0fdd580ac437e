/*
 * Shows a list of AttachModel attachments in a grid and opens the one the user taps. Each
 * constructor runs init, which inflates the layout into this view, finds the ScrollGridView and
 * calls initGridView to attach an empty ReportGridViewAdapter and the click listener.
 * setGridViewData later gives the same list to both the adapter and reportModels. The click
 * handler checks the tapped position against reportModels but reads the item from the adapter, so
 * the two must hold the same list.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.ReportGridViewAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.util.ArrayList;
import java.util.List;

public class BodyGuardReportGridView extends LinearLayout{

	private ScrollGridView reportGridView;
	
	private List<AttachModel> reportModels;

	private Context mContext;
	
	public static final int TAKE_PHOTOS=2;
	public static final int RECORD_VIDEOS=3;
	public static final int GALLERY_PHOTO=4;
	public static final int TAKE_AUDIO=5;
	
	private ReportGridViewAdapter mGridViewAdapter;
	
	private String filePath;

	public BodyGuardReportGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public BodyGuardReportGridView(Context context, AttributeSet attrs ) {
		super(context, attrs);
		init(context);
	}

	public BodyGuardReportGridView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		mContext=context;
		LayoutInflater.from(getContext()).inflate(R.layout.layout_probodyguard_report_gridview, this);
		reportGridView=(ScrollGridView)findViewById(R.id.report_gridview);
		initGridView();
	}
	
	/**
	 * Public and can run again. A call replaces the adapter with a new empty one and resets
	 * reportModels to an empty list, so any data set earlier disappears from the grid.
	 */
	public void initGridView(){
		filePath=ZHHBLSNTApplication.getBasePath();
		reportModels=new ArrayList<AttachModel>();
		mGridViewAdapter=new ReportGridViewAdapter(mContext,false);
		reportGridView.setAdapter(mGridViewAdapter);
		setMyListener();
	}
	
	public void setGridViewData(List<AttachModel> reportModels){
		this.reportModels=reportModels;
		mGridViewAdapter.setFiles(reportModels);
	}
	
	protected void setMyListener(){
		reportGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions at or past reportModels.size() are ignored, so with the empty list
				// from initGridView every tap does nothing.
				if(position < reportModels.size()){
					AttachModel attachModel=(AttachModel)mGridViewAdapter.getItem(position);
					BaseHelper.getInstance().openAttach(mContext, attachModel);
				}
			}
		});
	}
}
