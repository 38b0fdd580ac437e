/*
 * Pages through a set of views, loading the image address at the same index into each view with
 * BitmapUtils. The caller either supplies the views or lets the second constructor create one
 * stretched ImageView per address. instantiateItem maps a page position onto a view index by
 * modulo, so the extra page reuses the first view. Pages are never removed from the container, so
 * a view is detached from its old parent before it is added again.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.iss.zhhblsnt.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class CyclePageAdapter extends PagerAdapter {
	
	private List<View> viewlist;
	private String[] uriArray;
	private Context mContext;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig config;
	
	
	/**
	 * instantiateItem reads uriArray at the view index, so the array must have at least as many
	 * entries as the list has views.
	 */
	public CyclePageAdapter(String[] uriArray, List<View> list, Context mContext) {
		this.viewlist = list;
		this.uriArray = uriArray;
		this.mContext = mContext;
		
		bitmapUtils = new BitmapUtils(mContext);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.default_procircle));
		config.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.default_procircle));
	}
	
	public CyclePageAdapter(String[] uriArray, Context mContext) {
		viewlist = new ArrayList<View>();
		View view;
		// One ImageView is created per address, so views and addresses always line up here.
		for (int i = 0; i < uriArray.length; i++) {
			ImageView iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			view = iv;
			viewlist.add(view);
		}
		this.uriArray = uriArray;
		this.mContext = mContext;
		
		bitmapUtils = new BitmapUtils(mContext);
		config = new BitmapDisplayConfig();
		config.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.default_procircle));
		config.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.default_procircle));
	}
	
	/**
	 * For more than one view there is one extra page, mapped back onto the first view. With 3
	 * views the count is 4 and page 3 shows view 0. With no view there is no page.
	 */
	@Override
	public int getCount() {
		return viewlist.size() <= 1 ? viewlist.size() : viewlist.size() + 1;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the view itself as the page key, so identity comparison is
		// enough.
		return arg0 == arg1;
	}

	/**
	 * Leaves the page's view in the container; instantiateItem removes it from any parent before
	 * reusing it.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		
	}

	@Override
	public int getItemPosition(Object object) {
		// The default answer means notifyDataSetChanged does not rebuild existing pages.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		// With 3 views, position 3 gives 0, so the extra page shows the first view. Java's
		// remainder keeps the sign of the dividend, so -1 would give -1, and adding 3 turns it
		// into 2.
		int i = position % viewlist.size();
		if (i < 0) {
			i = i + viewlist.size();
		}
		View view = viewlist.get(i);
		// A view can have only one parent, and a view still attached from an earlier page would
		// make addView fail.
		ViewParent vp = view.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(view);
		}

		container.addView(view);
		// The image is reloaded on every instantiation, including for the shared first view.
		bitmapUtils.display(viewlist.get(i), uriArray[i], config);
		return view;
	}

}
