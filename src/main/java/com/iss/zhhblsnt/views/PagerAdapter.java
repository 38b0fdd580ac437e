package com.iss.zhhblsnt.views;

/**
 * 页面适配器基类
 */
public abstract class PagerAdapter extends android.support.v4.view.PagerAdapter {
}
