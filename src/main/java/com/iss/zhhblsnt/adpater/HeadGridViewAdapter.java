/*
 * Pages prebuilt menu views exactly as GuidePageAdapter does, adding no behaviour of its own.
 */
package com.iss.zhhblsnt.adpater;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 环境质量头部菜单分页，每页一个菜单表格
 */
public class HeadGridViewAdapter extends GuidePageAdapter {

	public HeadGridViewAdapter(List<View> views, Context mContext) {
		super(views, mContext);
	}

}
