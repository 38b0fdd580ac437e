/*
 * Adapter that feeds an indicator view pager with tab labels and page views. The page count comes
 * from the view list, and each tab label is read from the tabs array at the same position, so the
 * array must cover every page. Tabs are single-line TextViews whose width is derived from the
 * screen width read at construction. Pages are the supplied views, returned as they are.
 */
package com.shizhefei.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.List;

public class ScrollIndicatorViewAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter{
	private Context mContext;
	private String[] tabs;
	private List<? extends View> viewList;

	private int selectedTextColor;
	private int textColor;
	private int scrollBarColor;
	private int screenWidth;
	private ScrollIndicatorView indicator;

	public ScrollIndicatorViewAdapter(Context context, ScrollIndicatorView indicator, String[] tabs, List<? extends View> viewList, int textColor, int scrollBarColor) {
		this.mContext = context;
		this.tabs = tabs;
		this.viewList = viewList;
		// No selected color given: the first tab starts in the text color.
		this.selectedTextColor = textColor;
		this.textColor = textColor;
		this.scrollBarColor = scrollBarColor;
		this.indicator = indicator;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Read once here; every later tab width is computed from this stored value.
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	public ScrollIndicatorViewAdapter(Context context, ScrollIndicatorView indicator, String[] tabs, List<? extends View> viewList, int selectTextColor, int textColor, int scrollBarColor) {
		this.mContext = context;
		this.tabs = tabs;
		this.viewList = viewList;
		this.selectedTextColor = selectTextColor;
		this.textColor = textColor;
		this.scrollBarColor = scrollBarColor;
		this.indicator = indicator;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	public void updateTabs(String[] tabs){
		// The new array is indexed by page position, so it must have at least getCount entries.
		this.tabs = tabs;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The count follows the page list, not the tabs array.
		return this.viewList.size();
	}

	@Override  
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = new TextView(mContext);
		}
		// A recycled view is cast without a check, so it must be a TextView made here.
		TextView textView = (TextView) convertView;
		textView.setSingleLine();
		// Only position 0 gets the selected color when a tab is created.
		textView.setTextColor((position == 0) ? this.selectedTextColor : this.textColor);
		textView.setText(tabs[position]);
		textView.setMinHeight(dip2px(mContext, 45));
		// One tab is a left-aligned third of the screen; two tabs take half each; three or more
		// take a third each, so a 1080px screen gives 360px tabs.
		if(tabs.length == 1){
			textView.setWidth(screenWidth / 3);
			textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 18);
			// a single tab gets a 1px scroll bar
			indicator.setScrollBar(new ColorBar(mContext, this.scrollBarColor, 1));
		}else if(tabs.length == 2){
			textView.setWidth(screenWidth / 2);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16);
		}else{
			textView.setWidth(screenWidth / 3);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, 16);
		}
		return convertView;
	}

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		return this.viewList.get(position);
	}
	
	
	public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 rounds to nearest: 45dp at density 3.0 gives 135.5, truncated to 135.
        return (int) (dpValue * scale + 0.5f);  
    } 
}
