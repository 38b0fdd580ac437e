/*
 * Shows a swipeable gallery of the URLs passed in the image_urls extra, opening at image_index.
 * initData needs the pager that initView found and hands it the adapter. Each page is inflated on
 * demand and loads its image asynchronously through BitmapUtils. A page-change listener keeps the
 * position text in step with the pager.
 */
package com.iss.zhhblsnt.activity.procycle;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 直播图片浏览：从 image_index 开始逐页查看 image_urls
 */
public class ImagePagerActivity extends BaseActivity {

	private ViewPager pager;
	private TextView indicator;
	/**
	 * Set once from the intent. Its length is both the page count and the total shown in the
	 * indicator.
	 */
	private String[] imageUrls;
	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig config;

	@Override
	protected void initView() {
		View layout = mInflater.inflate(R.layout.activity_image_detail_pager, null);
		mainContentLayout.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		baseTitleBar.setCommonTitle(View.VISIBLE, View.GONE, View.GONE);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		pager = (ViewPager) layout.findViewById(R.id.pager);
		indicator = (TextView) layout.findViewById(R.id.indicator);
	}

	@Override
	protected void setUpView() {
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	@Override
	protected void initData() {
		imageUrls = getIntent().getStringArrayExtra("image_urls");
		// When no index is passed, the gallery opens at the first image.
		int index = getIntent().getIntExtra("image_index", 0);
		bitmapUtils = new BitmapUtils(this);
		config = new BitmapDisplayConfig();
		pager.setAdapter(new ImagePagerAdapter());
		pager.setCurrentItem(index);
		// Page 0 raises no page change, so the indicator is set here as well.
		showIndicator(index);
	}

	/**
	 * 显示“第几张/共几张”
	 */
	private void showIndicator(int position) {
		// Passes a 1-based position and the total to the string resource. With five URLs, position
		// 2 is therefore shown with the numbers 3 and 5.
		indicator.setText(getString(R.string.viewpager_indicator, position + 1, imageUrls.length));
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per URL.
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the page's key, so an identity
			// comparison is enough to match a page to its view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = mInflater.inflate(R.layout.fragment_image_detail, container, false);
			final ImageView image = (ImageView) page.findViewById(R.id.image);
			final View loading = page.findViewById(R.id.loading);
			// The loading view is hidden on success and on failure alike. On failure the page
			// stays without an image and a short toast is shown.
			bitmapUtils.display(image, imageUrls[position], config,
					new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View view, String url, Bitmap bitmap,
								BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
							loading.setVisibility(View.GONE);
							image.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(View view, String url, Drawable drawable) {
							loading.setVisibility(View.GONE);
							ToastUtil.showShortToast(ImagePagerActivity.this,
									R.string.common_image_loadfaild);
						}
					});
			// PagerAdapter expects the page to be in the container before instantiateItem returns.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not cached. A page that scrolls out of range is removed, then inflated and
			// loaded again when it comes back.
			container.removeView((View) object);
		}
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
	}
}
