package com.iss.zhhblsnt.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

public class GuideImageView extends ImageView {

	private int resImageId = -1;
	private Bitmap mRes;
	private Handler mHandler = new Handler();

	public GuideImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setImageRes(int resId) {
		this.setImageRes(resId, false);
	}

	/**
	 * 设置图片
	 * 
	 * @param resId
	 * @param isAsync
	 */
	public void setImageRes(final int resId, boolean isAsync) {

		resImageId = resId;

		// -1 is the "no image" marker and is also the initial value. It clears the view without
		// decoding anything.
		if (resId == -1) {
			setImageBitmap(null);
		} else {
			if (isAsync == false) {
				mRes = getBitmap(resImageId);
				setImageBitmap(mRes);
			} else {
				new Thread() {
					@Override
					public void run() {
						int ids = resId;
						Bitmap bitmap = getBitmap(resId);

						// The id captured for this load is compared with the latest requested id.
						// A newer setImageRes call stops an older load from storing and posting
						// its bitmap.
						if (ids == resImageId) {
							mRes = bitmap;
							post();
						}
					}
				}.start();
			}
		}
	}

	private void post() {
		// The Handler is bound to the thread that built the view, so setImageBitmap runs there
		// rather than on the loader thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				setImageBitmap(mRes);
			}
		});
	}

	/**
	 * 清除资源缓存
	 */
	public void clearImageCache() {
		if (mRes != null && !mRes.isRecycled()) {
			mRes.recycle();
			mRes = null;
		}
	}

	private Bitmap getBitmap(int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel and has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		return BitmapFactory.decodeResource(getResources(), id, opt);
	}
}
