/*
 * Shows a swipeable series of full-screen guide pages with a row of dots that tracks the current
 * page, then leaves for MainActivity. The int extra Const.GUIDE_INDEX picks the page set in
 * initData, and the same field later decides in the page listener whether the dot row hides on the
 * last page. Both the close view and, in set 1, the start button on the final page call
 * setFirstTime on BaseHelper, open MainActivity and finish this activity. initView must run before
 * setListener and initData, because both use the views it finds.
 */
package com.iss.zhhblsnt.activity.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.adpater.GuidePageAdapter;
import com.iss.zhhblsnt.common.application.Const;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.GuideImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: GuideActivity
 * @Description: TODO(指导界面的Activity)
 * 
 */
public class GuideActivity extends Activity {

	/**
	 * Pager that shows the entries of views through GuidePageAdapter; linear holds one dot
	 * ImageView per entry.
	 */
	private ViewPager guide_vp;
	private GuidePageAdapter viewPagerAdapter;
	private List<View> views;
	/** 底部小圆点图片 */
	private LinearLayout linear;
	/** 跳过 */
	private View iv_close;
	/** 跳转参数 */
	private int index;

	/**
	 * Runs initView, then setListener, then initData, so the page listener is attached before the
	 * adapter exists; views is only read once a page is selected, which comes after initData.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4及其以上，将状态栏改成半透明的
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		initView();
		setListener();
		initData();
	}

	/**
	 * 
	 * @Title: initView
	 * @Description: TODO(初始化所有的View)
	 */
	protected void initView() {
		// 启动界面View
		guide_vp = (ViewPager) findViewById(R.id.guide_vp);
		linear = (LinearLayout) findViewById(R.id.linear);
		iv_close = findViewById(R.id.text_guide_close);

	}

	/**
	 * 
	 * @Title: initData
	 * @Description: TODO(初始化所有的数据源)
	 */
	protected void initData() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		views = new ArrayList<View>();
		// 0 builds five pages and 1 builds four pages ending with a start button. Any other value
		// leaves views empty, so the pager has no pages and no dots are drawn.
		index = getIntent().getIntExtra(Const.GUIDE_INDEX, 0);

		switch (index) {
		case 0:
			iv_close.setVisibility(View.VISIBLE);
			guide_vp.setBackgroundColor(getResources().getColor(R.color.white));
			// Set 0 pages get no image resource here, unlike set 1, which calls setImageRes on
			// each page.
			GuideImageView guideimg1 = new GuideImageView(this);
			guideimg1.setLayoutParams(mParams);
			views.add(guideimg1);
			GuideImageView guideimg2 = new GuideImageView(this);
			guideimg2.setLayoutParams(mParams);
			views.add(guideimg2);
			GuideImageView guideimg3 = new GuideImageView(this);
			guideimg3.setLayoutParams(mParams);
			views.add(guideimg3);
			GuideImageView guideimg4 = new GuideImageView(this);
			guideimg4.setLayoutParams(mParams);
			views.add(guideimg4);
			GuideImageView guideimg5 = new GuideImageView(this);
			guideimg5.setLayoutParams(mParams);
			views.add(guideimg5);
			// addDotView clears linear first, so the second call after the switch rebuilds the
			// same five dots rather than adding five more.
			addDotView(views.size());
			break;
		case 1:
			iv_close.setVisibility(View.VISIBLE);
			GuideImageView introduce1 = new GuideImageView(this);
			introduce1.setImageRes(R.drawable.introduce_one);
			introduce1.setLayoutParams(mParams);
			views.add(introduce1);
			GuideImageView introduce2 = new GuideImageView(this);
			introduce2.setImageRes(R.drawable.introduce_two);
			introduce2.setLayoutParams(mParams);
			views.add(introduce2);
			GuideImageView introduce3 = new GuideImageView(this);
			introduce3.setImageRes(R.drawable.introduce_three);
			introduce3.setLayoutParams(mParams);
			views.add(introduce3);
			GuideImageView introduce4 = new GuideImageView(this);
			introduce4.setImageRes(R.drawable.introduce_four);
			introduce4.setLayoutParams(mParams);

			// The fourth image is wrapped in a RelativeLayout so the button can sit over it. The
			// layout, not introduce4, becomes the last page.
			RelativeLayout layout = new RelativeLayout(this);
			layout.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			ImageButton btn = new ImageButton(this);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Only a bottom margin, taken from the space_between_30 dimension, lifts the button
			// off the bottom edge.
			lp1.setMargins(0, 0,
					0,
					(int) getResources().getDimension(
							R.dimen.space_between_30));
			btn.setBackgroundResource(R.drawable.guid_start);

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Same exit as the close view in setListener.
					BaseHelper.getInstance().setFirstTime(GuideActivity.this);
					Intent intent = new Intent();
					intent.setClass(GuideActivity.this, MainActivity.class);
					GuideActivity.this.startActivity(intent);
					GuideActivity.this.finish();
				}
			});

			layout.addView(introduce4);
			layout.addView(btn, lp1);
			views.add(layout);
			break;
		default:
			break;
		}
		// The adapter gets the finished list, so the page count is fixed at this point.
		viewPagerAdapter = new GuidePageAdapter(views, this);
		guide_vp.setAdapter(viewPagerAdapter);
		// 添加小圆点
		addDotView(views.size());
	}

	/**
	 * 
	 * @Title: setListener
	 * @Description: TODO(设置所有的监听事件)
	 */
	protected void setListener() {
		guide_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 刷新小圆点的图片
				refreshDotView(position);
				// Only set 1 hides dots. With four pages, position 3 hides the row because the
				// start button is there, and swiping back to 0–2 shows it again.
				if (index == 1) {
					// 右滑直接判断显示位置
					if (position == views.size() - 1) {// 最后一个显示
						linear.setVisibility(View.GONE);
					} else {
						linear.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// 直接进入首页
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseHelper.getInstance().setFirstTime(GuideActivity.this);
				Intent intent = new Intent();
				intent.setClass(GuideActivity.this, MainActivity.class);
				GuideActivity.this.startActivity(intent);
				GuideActivity.this.finish();
			}
		});
	}

	/**
	 * 
	 * @Title: addDotView
	 * @Description: TODO(添加小圆点)
	 * @param size
	 *            小圆点的个数
	 */
	private void addDotView(int size) {
		// Clearing first makes the method safe to call more than once for the same list.
		linear.removeAllViews();
		LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 10 px right margin spaces the dots; the last one also keeps it.
		lyp.setMargins(0, 0, 10, 0);
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lyp);
			imageView.setBackgroundResource(R.drawable.selector_dot);
			linear.addView(imageView);
		}
		// 按当前页设置选中状态
		int index = guide_vp.getCurrentItem();
		refreshDotView(index);
	}

	/**
	 * 
	 * @Title: refreshDotView
	 * @Description: TODO(刷新小圆点)
	 * @param position
	 *            要选中的位置
	 */
	private void refreshDotView(int position) {
		int length = linear.getChildCount();
		for (int i = 0; i < length; i++) {
			// The cast holds because addDotView only ever adds ImageViews to linear.
			ImageView imageView = (ImageView) linear.getChildAt(i);
			if (i == position) {
				// The selected dot is marked by its disabled state, and the selector_dot
				// background draws each state differently.
				imageView.setEnabled(false);
			} else {
				imageView.setEnabled(true);
			}
		}
	}
}
