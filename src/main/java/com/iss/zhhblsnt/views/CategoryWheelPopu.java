/*
 * Shows a two-wheel picker in a popup, one wheel for parentArray and one for childArray, and
 * reports the picks to an OnItemSelectedListener. The constructor runs initView, which inflates
 * the layout and sizes the popup, and then initData, which fills both wheels, selects their first
 * items and wires the listeners. Each wheel change updates parentIndex or childIndex and is
 * reported at once. The sure button reports both current indices but leaves the popup open, while
 * close only dismisses it.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.views.WheelView;
import com.iss.zhhblsnt.common.views.WheelView.OnWheelViewListener;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.util.Arrays;

public class CategoryWheelPopu extends PopupWindow {
	private View rootView;
	private int[] screen;
	private Context mContext;
	/**
	 * Only the wheel onSelected callbacks change these, so pressing sure before any wheel event
	 * reports 0 and 0, the first items both wheels show.
	 */
	private int parentIndex=0;
	private int childIndex=0;
	
	private WheelView wheelParent;
	private WheelView wheelChild;
	private TextView closeTv;
	private TextView sureTv;
	private LinearLayout descriptionLL;
	private TextView descriptionTv;
	
	private OnItemSelectedListener listener;
	private String[] parentArray;
	private String[] childArray;
	
	private View initView() {
		screen = BaseHelper.getInstance().getScreenSize(mContext);
		rootView=LayoutInflater.from(mContext).inflate( R.layout.layout_probodyguard_categor, null);
		RelativeLayout rl=(RelativeLayout)rootView.findViewById(R.id.popu_ui);
		closeTv=(TextView)rootView.findViewById(R.id.dialog_close);
		sureTv=(TextView)rootView.findViewById(R.id.dialog_sure);
		descriptionLL=(LinearLayout)rootView.findViewById(R.id.station_description_ll);
		descriptionTv=(TextView)rootView.findViewById(R.id.station_description);
		wheelParent=(WheelView)rootView.findViewById(R.id.wheel_view_parent);
		wheelChild=(WheelView)rootView.findViewById(R.id.wheel_view_child);
		
		setContentView(rootView);
		// The popup takes the full screen height from screen[1], while the inner panel rl gets
		// half of it, for example 960 of 1920 pixels.
		setHeight(screen[1]);
		setWidth(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.white));
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.popuwindowstyle);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
		lp.height=screen[1]/2;
		rl.setLayoutParams(lp);
		return rootView;
	}

	public CategoryWheelPopu(Context context,  OnItemSelectedListener onItemSelectedListener,String[] parentArray,String[] childArray){
		super(context);
		mContext=context;
		this.listener=onItemSelectedListener;
		this.parentArray=parentArray;
		this.childArray=childArray;
		initView();
		initData();
	}
	
	private void initData(){
		LinearLayout.LayoutParams parentParam=(LinearLayout.LayoutParams)wheelParent.getLayoutParams();
		// Each wheel gets half the screen width from screen[0], for example 540 of 1080 pixels.
		// The params object is edited in place without a setLayoutParams call.
		parentParam.width=screen[0]/2;
		
		LinearLayout.LayoutParams childParam=(LinearLayout.LayoutParams)wheelChild.getLayoutParams();
		childParam.width=screen[0]/2;
		
		wheelParent.setOffset(1);
		wheelParent.setItems(Arrays.asList(parentArray));
		wheelParent.setSeletion(0);
		wheelChild.setOffset(1);
		wheelChild.setItems(Arrays.asList(childArray));
		wheelChild.setSeletion(0);
		
		setListener();
	}
	
	private void setListener(){
		closeTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		sureTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener!=null){
					listener.onSureListener(parentIndex,childIndex);
				}
			}
		});
		
		wheelParent.setOnWheelViewListener(new OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				// Subtracting 1 matches the wheel offset of 1 set in initData, so the listener
				// gets 0 for the first array entry. childIndex is not reset when the parent
				// changes, so a later sure press reports the old child index unless the child
				// wheel fires again.
				parentIndex=selectedIndex-1;
				if(listener!=null){
					listener.onParentItemSelectedListener(parentIndex);
				}
			}
		});
		
		wheelChild.setOnWheelViewListener(new OnWheelViewListener() {
			
			@Override
			public void onSelected(int selectedIndex, String item) {
				childIndex=selectedIndex-1;
				Log.e("wheelChild", childIndex+"");
				if(listener!=null){
					listener.onChildItemSelectedListener(parentIndex,childIndex);
				}
			}
		});
	}
	
	@Override
	public void setBackgroundDrawable(Drawable background) {
		// Every background passed in is drawn at alpha 20 of 255, including the white one from
		// initView, so it is nearly transparent.
		background.setAlpha(20);
		super.setBackgroundDrawable(background);
	}
	
	public interface OnItemSelectedListener{
		public void onParentItemSelectedListener(int parentIndex);
		public void onChildItemSelectedListener(int parentIndex,int childIndex);
		public void onSureListener(int parentIndex,int childIndex);
	}

	/**
	 * Exposed so a caller can change a wheel's items or selection after construction. The stored
	 * indices change only through the onSelected callbacks.
	 */
	public WheelView getWheelParent() {
		return wheelParent;
	}

	public WheelView getWheelChild() {
		return wheelChild;
	}
	
	/**
	 * A null description changes nothing and an empty one hides the description row. Any other
	 * text shows the row with that text.
	 */
	public void setDescriptionTvStr(String description) {
		if(descriptionTv!=null&&description!=null){
			if(description.length()<1){
				descriptionLL.setVisibility(View.GONE);
			}else{
				descriptionLL.setVisibility(View.VISIBLE);
				descriptionTv.setText(description);
			}
		}
	}
}
