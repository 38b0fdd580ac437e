/*
 * Shows hourly street-scene photos in a vertical gallery beside a wheel of hour labels. initData
 * shows a loading indicator and asks AirQualityHelper for the scenes; on status "1", setUpData
 * fills both views from the same list, so one index means the same hour in each. The wheel is
 * disabled, so the gallery drives it. Selecting an item moves the wheel and enlarges that image,
 * and clicking one opens it in GestureImageActivity.
 */
package com.iss.zhhblsnt.activity.airindex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.android.common.utils.DensityUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.common.GestureImageActivity;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.wheelview.ArrayWheelAdapter;
import com.iss.zhhblsnt.common.views.wheelview.WheelView;
import com.iss.zhhblsnt.models.air.OlAirRealScene;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.TosAdapterView;
import com.iss.zhhblsnt.views.TosGallery;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 实况
 */
public class RealSceneActivity extends BaseActivity {
	private Context mContext = this;
	private WheelView mHourWheelView;
	private TosGallery sceneListView;
	private SceneListAdapter sceneAdapter;
	private LinearLayout outLayout;


	@Override
	protected void initView() {
		outLayout=(LinearLayout) mInflater.inflate(R.layout.activity_air_real_scene, null);
		mainContentLayout.addView(outLayout);
		baseTitleBar.setCommonTitle(View.VISIBLE,View.VISIBLE,View.GONE);
		baseTitleBar.setTitleText(R.string.airquality_realscene_title);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mHourWheelView=(WheelView) outLayout.findViewById(R.id.air_realscene_hour_wheelview);
		sceneListView=(TosGallery) outLayout.findViewById(R.id.air_realscene_hour_imagelist);
		sceneListView.setVerticalScrollBarEnabled(false); //设置滚动条是否禁用．
		sceneListView.setSlotInCenter(true);  //处于父view的中部
		sceneListView.setOrientation(TosGallery.VERTICAL); //设置viewgroup的显示方向
		sceneListView.setGravity(Gravity.CENTER_HORIZONTAL); //设置对齐属性　　中间对齐
		sceneListView.setUnselectedAlpha(1);  //设置没有被选中时候的透明度，为浮点参数　　这里为不透明
		sceneListView.setWillNotDraw(false);
		sceneListView.setSoundEffectsEnabled(true); //设置滑动时是否出现声响
		sceneListView.setSpacing(0);  //设置图片的间隙
	}

	@Override
	protected void initData() {
		onLoading("");
		AirQualityHelper.getInstance().getRealSceneData(mContext, new AirQualityHelper.OnRealSceneDataCallback() {
			@Override
			public void onRealSceneDataCallback(String dmInfo, List<OlAirRealScene> realScenes) {
				if ("1".equals(dmInfo)){
					setUpData(realScenes);
				}
				// Called for every callback, whatever the status, so the loading indicator is
				// dismissed even when nothing is shown.
				onLoadingCompleted();
			}
		});
	}

	protected void setUpData(List<OlAirRealScene> realScenes) {
		// Each label is the scene's publish hour followed by 时; hour 14 gives "14时". Index i here
		// matches index i in the gallery adapter.
		String[] hourStr=new String[realScenes.size()];
		for (int i=0;i<realScenes.size();i++){
			OlAirRealScene airHour=realScenes.get(i);
			hourStr[i]=airHour.getPublishHour()+"时";
		}
		MyArrayWheelAdapter<String> wheelAdapter=new MyArrayWheelAdapter<String>(this, hourStr);
		mHourWheelView.setViewAdapter(wheelAdapter);
		// Nine labels are visible at once. Disabling the wheel leaves it display-only, moved only
		// by the gallery listeners.
		mHourWheelView.setVisibleItems(9);
		mHourWheelView.setEnabled(false);

		sceneAdapter=new SceneListAdapter(mContext);
		sceneAdapter.appendData(realScenes);
		sceneListView.setAdapter(sceneAdapter);
		// Both views start on the last scene returned; with 24 scenes that is index 23.
		sceneListView.setSelection(hourStr.length-1);
		mHourWheelView.setCurrentItem(hourStr.length-1);
	}

	@Override
	protected void setUpView() {
		sceneListView.setOnItemClickListener(new TosAdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(TosAdapterView<?> parent, View view,int position,
									long id) {
				// Syncs the wheel to the clicked hour before opening the photo, which is passed as
				// the "image_url" extra.
				mHourWheelView.setCurrentItem(position);
				OlAirRealScene sceneData= (OlAirRealScene) sceneAdapter.getItem(position);
				Intent _intent = new Intent(mContext,GestureImageActivity.class);
				_intent.putExtra("image_url", sceneData.getStreescapeUrl());
				startActivity(_intent);
			}
		});

		sceneListView.setOnItemSelectedListener(new TosAdapterView.OnItemSelectedListener() {
			// Holds the previously selected item view so it can be shrunk back. It is null on the
			// first selection, which startScaleTo skips.
			View lastView;
			@Override
			public  void onItemSelected(TosAdapterView<?> parent,View view, int position, long id) {
				// The wheel is moved only when it differs, since a click may already have synced
				// it.
				if (position!=mHourWheelView.getCurrentItem()){
					mHourWheelView.setCurrentItem(position);
				}
				// The new selection grows from 1 to 1.2 and the old one shrinks back to 1;
				// startScaleTo derives the height factor from these values.
				startScaleTo(view,1f,1.2f);
				startScaleTo(lastView, 1.2f, 1f);
				lastView=view;
			}
			@Override
			public void onNothingSelected(TosAdapterView<?> parent) {
				
			}
		});
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		
	}

	/**图片缩放动画**/
	public void startScaleTo(final View view, float start, float end){
		// Null views, such as lastView before the first selection, are ignored.
		if (view!=null){
			ValueAnimator  va= ValueAnimator.ofFloat(start,end);
			va.setDuration(400);
			va.start();
			va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					//获取当前的缩放属性的值
					float cVlaue = Float.valueOf(animation.getAnimatedValue().toString());
					//根据属性值设置图片的缩放比
					view.setScaleX(cVlaue);
					// Height scales less than width: scaleY = 0.4 + 0.6 × value. A value of 1.2
					// gives 1.12, and a value of 1 gives exactly 1.
					view.setScaleY(0.4f+(cVlaue*(1-0.4f)));
				}
			});
		}
	}

	/**
	 * 自定义响应wheelview适配器
	 * @param <T>
	 */
	class MyArrayWheelAdapter <T> extends ArrayWheelAdapter<T>{
		/**
		 * 60 dp converted to pixels by DensityUtil, used as the fixed height of every wheel label.
		 */
		int padding=DensityUtil.dip2px(mContext,60f);
		public MyArrayWheelAdapter(Context context, T[] items) {
			super(context, items);
		}

		@Override
		protected void configureTextView(TextView view) {
			// Replaces the base adapter's label styling: grey, centred, 16 sp, one line and the 60
			// dp height from padding.
			view.setTextColor(Color.rgb(129, 129, 129));
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			view.setLines(1);
			view.setHeight(padding);
		}
	}

	/**
	 * Gallery adapter over warrantList. Each row is a LinearLayout holding a single ImageView,
	 * sized from the screen width.
	 */
	class SceneListAdapter extends BaseAdapter implements SpinnerAdapter {
		private ArrayList<OlAirRealScene> warrantList = new ArrayList<OlAirRealScene>();
		private int[] screen;
		private BitmapUtils bitmapUtils;
		private BitmapDisplayConfig config;
		public SceneListAdapter(Context context) {
			// screen comes from BaseHelper.getScreenSize; getView uses its first entry to size the
			// images.
			screen = BaseHelper.getInstance().getScreenSize(context);
			bitmapUtils=new BitmapUtils(context);
			config=new BitmapDisplayConfig();
			config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.default_envroquality));
			config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.default_envroquality));
		}

		/**
		 * Replaces rather than extends: the list is always cleared first. A null argument leaves
		 * it empty without notifying the gallery.
		 */
		public void appendData(List<OlAirRealScene> newData) {
			this.warrantList.clear();
			if (newData != null) {
				this.warrantList.addAll(newData);
				notifyDataSetChanged();
			}
		}


		@Override
		public int getCount() {
			return warrantList.size();
		}

		@Override
		public Object getItem(int position) {
			return warrantList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout outLayout;
			ImageView stationImg ;
			// New rows build the layout and its ImageView; recycled rows reuse child 0, which
			// works because every row is built here with exactly one child.
			if (convertView == null) {
				outLayout = new LinearLayout(mContext);
				stationImg = new ImageView(mContext);
				outLayout.addView(stationImg);
			}else{
				outLayout = (LinearLayout) convertView;
				stationImg = (ImageView) outLayout.getChildAt(0);
			}

			outLayout.setGravity(Gravity.CENTER);
			OlAirRealScene siteData = warrantList.get(position);
			// An image is requested through xUtils' BitmapUtils only when the streetscape URL is
			// non-empty.
			if (!TextUtils.isEmpty(siteData.getStreescapeUrl())){
				bitmapUtils.display(stationImg,siteData.getStreescapeUrl());
			}
			// The ImageView was added without explicit params, so it carries LinearLayout params
			// that are edited in place. Width is 66% of screen[0] and height 80% of that width;
			// 1080 gives 712 by 569 px. Margins are 6 px top and bottom and 8 px left and right.
			LinearLayout.LayoutParams imgParams=(LinearLayout.LayoutParams)stationImg.getLayoutParams();
			int width=(int)(screen[0]*0.66);
			imgParams.width=width;
			imgParams.height=(int)(width*0.8);
			imgParams.bottomMargin=6;
			imgParams.topMargin=6;
			imgParams.leftMargin=8;
			imgParams.rightMargin=8;
			return outLayout;
		}

		final class ViewHodler {
			TextView pointTextView;
			TextView valueTextView;
		}
	}
}
