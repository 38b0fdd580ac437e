/*
 * Bottom bar with five tabs. Each tab is a layout holding an icon-font view and a label. A tap
 * sets every icon and label to grey, colours the tapped tab with title_green, and then passes the
 * tapped layout to one registered listener. A badge shows a pending count capped at "30+". The
 * badge is placed over the first tab by measuring that tab, so it only lands correctly once the
 * bar has been laid out.
 */
package com.iss.zhhblsnt.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.R;

public class NavigationButtons extends LinearLayout implements
		View.OnClickListener {

	private IconFontTextView iconfontOne,iconfontTwo,iconfontThree,iconfontFour,iconfontFive;
	private TextView textviewOne,textviewTwo,textviewThree,textviewFour,textviewFive;
	private TextView markAlarminfomation;
	private LinearLayout layoutOne,layoutTwo,layoutThree,layoutFour,layoutFive;
	private Context mContext;
	private LinearLayout buttomBarGroup;
	private OnMenuSelecedListener menuSelecedListener;
	/**
	 * An opaque ARGB grey used for tabs that are not selected.
	 */
	private final int NORMALCOLOR=0xff999999;

	public NavigationButtons(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public NavigationButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public NavigationButtons(
			Context context,
			AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		// attachToRoot is true, so the layout becomes the child of this view and the
		// findViewById calls below search it. Every constructor calls this.
		buttomBarGroup=(LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_navigationbuttons,this,true);
		layoutOne = (LinearLayout) findViewById(R.id.layout_one);
		layoutTwo = (LinearLayout) findViewById(R.id.layout_two);
		layoutThree = (LinearLayout) findViewById(R.id.layout_three);
		layoutFour = (LinearLayout) findViewById(R.id.layout_four);
		layoutFive = (LinearLayout) findViewById(R.id.layout_five);

		iconfontOne = (IconFontTextView) findViewById(R.id.iconfont_one);
		iconfontTwo = (IconFontTextView) findViewById(R.id.iconfont_two);
		iconfontThree = (IconFontTextView) findViewById(R.id.iconfont_three);
		iconfontFour = (IconFontTextView) findViewById(R.id.iconfont_four);
		iconfontFive = (IconFontTextView) findViewById(R.id.iconfont_five);
		textviewOne=(TextView) findViewById(R.id.textview_one);
		textviewTwo=(TextView) findViewById(R.id.textview_two);
		textviewThree=(TextView) findViewById(R.id.textview_three);
		textviewFour=(TextView) findViewById(R.id.textview_four);
		textviewFive=(TextView) findViewById(R.id.textview_five);
		// The badge sits in the layout's RelativeLayout, over the tabs, as setMarkPositions needs.
		markAlarminfomation=(TextView) findViewById(R.id.tv_markinformaion);

		// Only these five layouts use this view as their click listener, so they are the only
		// views that reach onClick through a tap.
		layoutOne.setOnClickListener(this);
		layoutTwo.setOnClickListener(this);
		layoutThree.setOnClickListener(this);
		layoutFour.setOnClickListener(this);
		layoutFive.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// Every tab is reset first, so at most one tab is highlighted after each tap.
		iconfontOne.setTextColor(NORMALCOLOR);
		iconfontTwo.setTextColor(NORMALCOLOR);
		iconfontThree.setTextColor(NORMALCOLOR);
		iconfontFour.setTextColor(NORMALCOLOR);
		iconfontFive.setTextColor(NORMALCOLOR);
		textviewOne.setTextColor(NORMALCOLOR);
		textviewTwo.setTextColor(NORMALCOLOR);
		textviewThree.setTextColor(NORMALCOLOR);
		textviewFour.setTextColor(NORMALCOLOR);
		textviewFive.setTextColor(NORMALCOLOR);
		// A view whose id matches no case leaves all tabs grey, but the listener below is still
		// notified.
		switch (view.getId()) {
			case R.id.layout_one:
				iconfontOne.setTextColor(this.getResources().getColor(R.color.title_green));
				textviewOne.setTextColor(this.getResources().getColor(R.color.title_green));
				break;
			case R.id.layout_two:
				iconfontTwo.setTextColor(this.getResources().getColor(R.color.title_green));
				textviewTwo.setTextColor(this.getResources().getColor(R.color.title_green));
				break;
			case R.id.layout_three:
				iconfontThree.setTextColor(this.getResources().getColor(R.color.title_green));
				textviewThree.setTextColor(this.getResources().getColor(R.color.title_green));
				break;
			case R.id.layout_four:
				iconfontFour.setTextColor(this.getResources().getColor(R.color.title_green));
				textviewFour.setTextColor(this.getResources().getColor(R.color.title_green));
				break;
			case R.id.layout_five:
				iconfontFive.setTextColor(this.getResources().getColor(R.color.title_green));
				textviewFive.setTextColor(this.getResources().getColor(R.color.title_green));
				break;
			default:
				break;
		}
		// The listener receives the tapped layout itself, so it can tell tabs apart by view id.
		if (menuSelecedListener != null) {
			menuSelecedListener.onMenuSeleced(view);
		}
	}
	
	/**
	 * 根据待办事项数量设置数量提示信息
	 */
	public void setCount(int count) {
		// A count of 0 or less hides the badge. A count from 1 to 30 is shown as the number, and
		// anything above 30 is shown as "30+". For example, 30 shows "30" and 45 shows "30+".
		if (count > 0) {
			String mCount=String.valueOf(count);
			if(count>30){
				mCount="30+";
			}
			markAlarminfomation.setVisibility(VISIBLE);
			markAlarminfomation.setText(mCount);
			// The position is recalculated every time a positive count is set.
			setMarkPositions();
		}else {
			markAlarminfomation.setVisibility(GONE);
		}
	}
	
	public void setMarkPositions(){
		// Left margin is the first tab's left edge plus 52% of its width. For example, left 0 and
		// width 216 give 112.32, cut to 112. Before layout, getLeft and getWidth return 0, so the
		// badge would sit at 0.
		int marginLeft = (int) (layoutOne.getLeft()+layoutOne.getWidth()*0.52);
		// New parameters replace any that came from XML, leaving only this left margin and a 2 px
		// top margin.
		RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(marginLeft, 2, 0, 0);
		markAlarminfomation.setLayoutParams(lp);
		markAlarminfomation.postInvalidate();
	}

	/**
	 * Holds a single listener, so a new one replaces the old one. Passing null stops the
	 * notifications.
	 */
	public void setOnMenuSelecedListener(OnMenuSelecedListener listener) {
		menuSelecedListener = listener;
	}
	
	public interface OnMenuSelecedListener {
		void onMenuSeleced(View view);
	}

	/**
	 * These getters return the same layout instances that initView looked up.
	 */
	public LinearLayout getLayoutOne() {
		return layoutOne;
	}

	public LinearLayout getLayoutTwo() {
		return layoutTwo;
	}

	public LinearLayout getLayoutThree() {
		return layoutThree;
	}

	public LinearLayout getLayoutFour() {
		return layoutFour;
	}

	public LinearLayout getLayoutFive() {
		return layoutFive;
	}

}
