/*
 * Pages through a fixed list of ready-made views in a ViewPager, one view per page, without
 * inflating anything.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页分页，每页显示列表中的一个View
 */
public class GuidePageAdapter extends PagerAdapter {

	private List<View> views;

	public GuidePageAdapter(List<View> views, Context mContext) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The same view object is added every time its page is created, so destroyItem must remove
		// it before it can be added again.
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
