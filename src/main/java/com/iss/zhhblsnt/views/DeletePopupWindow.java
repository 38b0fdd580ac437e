/*
 * Shows a full-screen popup at the bottom of the given parent as soon as it is constructed,
 * offering look, delete and cancel for the item at one list position. Choices go to a PopuListener
 * given through setListener. That listener must be set before look or delete is tapped, because
 * onClick calls it without a null check. Cancel and a tap on the report_warn_popup container
 * dismiss the popup.
 */
package com.iss.zhhblsnt.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;

public class DeletePopupWindow extends PopupWindow implements
		OnClickListener {

	private Activity activity;
	
	private RelativeLayout popuRL;

	private TextView delete;
	
	private TextView look;

	private TextView cancle;

	private int position;

	private PopuListener listener;

	public void setListener(PopuListener listener) {
		this.listener = listener;
	}

	public DeletePopupWindow(Activity activity, View parent,int position) {
		super(activity);
		this.activity = activity;
		this.position=position;
		View contentView = View.inflate(activity,
				R.layout.layout_report_warn_popupwindows, null);
		// The enter animation is started on the content view itself, in addition to the window
		// animation style set below.
		contentView.startAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.pop_enter));
		popuRL=(RelativeLayout)contentView.findViewById(R.id.report_warn_popup);
		look=(TextView)contentView.findViewById(R.id.report_warn_look);
		delete = (TextView) contentView.findViewById(R.id.report_warn_delete);
		cancle = (TextView) contentView.findViewById(R.id.report_warn_cancel);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setAnimationStyle(R.style.popuwindowstyle);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		setOutsideTouchable(false);
		setContentView(contentView);
		// Taps cannot arrive before the constructor returns, since both run on the UI thread.
		// Wiring the clicks after showing the popup therefore still catches every tap.
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		update();
		setListener();
	}
	
	private void setListener(){
		popuRL.setOnClickListener(this);
		look.setOnClickListener(this);
		delete.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.report_warn_cancel:
				dismiss();
				break;
			case R.id.report_warn_delete:
				listener.deleteListener(position);
				dismiss();
			case R.id.report_warn_popup:
				dismiss();
				break;
			case R.id.report_warn_look:
				listener.lookListener(position);
				dismiss();
			default:
				break;
		}
	}
	
	public interface PopuListener{
		public void lookListener(int position);
		public void deleteListener(int position);
	}
}
