/*
 * Abstract fragment that plays a weather scene inside a host LinearLayout and loads a remote
 * background picture behind it. A subclass first passes the layout to setAnimViewBaseLayout, then
 * calls getWeatherBackground with a weather name. That call looks up the dictionary entry, has
 * initAnimView inflate the scene named by the entry's animated name, and asks AirQualityHelper for
 * a background image. The current scene's animations are kept in animationList, so onPause can
 * cancel them and onResume can restart them.
 */
package com.iss.zhhblsnt.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.common.utils.DateUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseFragment;
import com.iss.zhhblsnt.models.air.OlAirBackground;
import com.iss.zhhblsnt.models.air.OlWeatherDict;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class WeatherAnimationFragment extends BaseFragment {

	// 每个子类将实例化的LinearLayout作为参数传递进来，播放动画的View将动态添加到该布局中
	private LinearLayout animBaseLayout;

	// 动画集合
	protected List<Animation> animationList = new ArrayList<Animation>();
	// 背景图
	private ImageView backgroundImageView;

	/**
	 * Must be called before getWeatherBackground, because initAnimView calls removeAllViews and
	 * addView on this layout with no null check.
	 */
	protected void setAnimViewBaseLayout(LinearLayout outLayout) {
		this.animBaseLayout = outLayout;
	}

	/**
	 * 初始化天气对应的view
	 */
	private void initAnimView(String type) {
		// The new scene replaces the previous one and its animations.
		stopAnim();
		// The cancel must come before the clear: once the list is emptied, a later stopAnim can no
		// longer reach the old animations.
		animationList.clear();
		// A type that matches none of the branches below leaves both the layout and the list
		// empty, and backgroundImageView is not reassigned.
		this.animBaseLayout.removeAllViews();
		if ("qingtian".equals(type) || "duoyun".equals(type)) {// 多云跟晴天共用同一布局
			// With a null parent the root's XML layout_ attributes are not applied, so addView
			// gives the scene the LinearLayout's default params.
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_airquality_weather_anim_fineday, null);
			this.animBaseLayout.addView(layout);
			backgroundImageView = (ImageView) layout.findViewById(R.id.airquality_weather_background);
			ImageView sunimage = (ImageView) layout.findViewById(R.id.weather_sun_iv);
			// isNight is checked before the images are set, and the later setImageResource does
			// not undo GONE, so at night the sun stays hidden in both variants while the other
			// views still animate.
			if(isNight()){
				sunimage.setVisibility(View.GONE);
			}
			ImageView sunshineimage = (ImageView) layout.findViewById(R.id.weather_sunlight_iv);

			ImageView mCloundImageView = (ImageView) layout.findViewById(R.id.weather_clound_iv);
			ImageView mClound2ImageView = (ImageView) layout.findViewById(R.id.weather_clound_iv2);
			// In the shared layout, qingtian rotates the sunlight, moves one cloud and hides the
			// second cloud view. The other variant hides the sunlight and moves both clouds with
			// different translate resources.
			if ("qingtian".equals(type)) {
				sunimage.setImageResource(R.drawable.weather_anim_qing_sun);
				sunshineimage.setImageResource(R.drawable.weather_anim_qing_sunlight);
				mCloundImageView.setImageResource(R.drawable.weather_anim_qing_clound);
				mClound2ImageView.setVisibility(View.GONE);

				Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_sun_rotate);
				sunshineimage.setAnimation(rotateAnimation);

				Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_clound_translate);
				mCloundImageView.setAnimation(translateAnimation);

				animationList.add(rotateAnimation);
				animationList.add(translateAnimation);

			} else {
				sunimage.setImageResource(R.drawable.weather_anim_qing_sun);
				sunshineimage.setVisibility(View.GONE);
				mCloundImageView.setImageResource(R.drawable.weather_anim_qing_clound);
				mClound2ImageView.setImageResource(R.drawable.weather_anim_duoyun_fast);

				Animation fastTransAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_clound_translate);
				mCloundImageView.setAnimation(fastTransAnimation);
				// startNow stamps the current time as the start, so this cloud moves at once.
				fastTransAnimation.startNow();

				Animation slowTransAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_clound_translate_slow);
				mClound2ImageView.setAnimation(slowTransAnimation);
				// An offset, unlike a start time, outlasts start() and the startNow() of onResume.
				slowTransAnimation.setStartOffset(6000);
				// start() defers the start to the first drawn frame. The 6000 ms offset then keeps
				// the second cloud still for six seconds after the first one begins.
				slowTransAnimation.start();

				animationList.add(fastTransAnimation);
				animationList.add(slowTransAnimation);
			}
		} else if ("xiayu".equals(type) || "xiayu".equals(type)) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.layout_airquality_weather_anim_rainday, null);
			this.animBaseLayout.addView(layout);
			backgroundImageView = (ImageView) layout.findViewById(R.id.airquality_weather_background);
			ImageView rainImageView = (ImageView) layout.findViewById(R.id.weather_anin_iv1);
			rainImageView.setImageResource(R.drawable.weather_anim_yu_rain1);
			ImageView rainImageView2 = (ImageView) layout.findViewById(R.id.weather_anin_iv2);
			rainImageView2.setImageResource(R.drawable.weather_anim_yu_rain2);

			Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_rain_translate);
			rainImageView.setAnimation(translateAnimation);
			translateAnimation.startNow();

			Animation translateAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.anim_rain_translate_fast);
			rainImageView2.setAnimation(translateAnimation2);
			translateAnimation2.setStartTime(1000);
			translateAnimation2.start();

			animationList.add(translateAnimation);
			animationList.add(translateAnimation2);
		} else if ("yintian".equals(type)) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.layout_airquality_weather_anim_yin, null);
			this.animBaseLayout.addView(layout);
			backgroundImageView = (ImageView) layout.findViewById(R.id.airquality_weather_background);
			ImageView cloundImageView = (ImageView) layout.findViewById(R.id.weather_anim_yin_iv1);
			cloundImageView.setImageResource(R.drawable.weather_anim_yin_clound);
			ImageView clound2ImageView = (ImageView) layout.findViewById(R.id.weather_anim_yin_iv2);
			clound2ImageView.setImageResource(R.drawable.weather_anim_yin_clound);

			Animation fastTransAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_clound_translate);
			cloundImageView.setAnimation(fastTransAnimation);
			fastTransAnimation.startNow();

			Animation slowTransAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_clound_translate_slow);
			clound2ImageView.setAnimation(slowTransAnimation);
			slowTransAnimation.setStartTime(6000);
			slowTransAnimation.start();

			animationList.add(fastTransAnimation);
			animationList.add(slowTransAnimation);
		} else if ("mai".equals(type) || "shachen".equals(type)) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.layout_airquality_weather_anim_foghaze, null);
			this.animBaseLayout.addView(layout);
			backgroundImageView = (ImageView) layout.findViewById(R.id.airquality_weather_background);
			ImageView rainImageView = (ImageView) layout.findViewById(R.id.weather_anim_mai_iv1);
			rainImageView.setImageResource(R.drawable.weather_anim_wumai_mai);
			ImageView rainImageView2 = (ImageView) layout.findViewById(R.id.weather_anim_mai_iv2);
			rainImageView2.setImageResource(R.drawable.weather_anim_wumai_mai);

			Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_wumai_mai);
			rainImageView.setAnimation(translateAnimation);
			translateAnimation.startNow();

			Animation translateAnimation2 = AnimationUtils.loadAnimation(mContext, R.anim.anim_wumai_mai_fast);
			rainImageView2.setAnimation(translateAnimation2);
			translateAnimation2.setStartTime(1000);
			translateAnimation2.start();

			animationList.add(translateAnimation);
			animationList.add(translateAnimation2);
		}
	}

	/**
	 * Finds the dictionary entry for weatherName, builds the matching animation, then requests a
	 * background image through a callback. Each call replaces the layout in animBaseLayout and the
	 * animations in animationList.
	 */
	protected void getWeatherBackground(String weatherName) {
		OlWeatherDict weaDict = AirQualityHelper.getInstance().getCurrentWeatherDict(mContext, weatherName);

		// The entry's animated name picks the scene, not weatherName itself.
		initAnimView(weaDict.getAnimatedName());

		AirQualityHelper.getInstance().getAirIndexBackground(mContext, weatherName, new AirQualityHelper.OnAirIndexBackgroundCallback() {

			@Override
			public void onAirIndexBackgroundCallBack(String status, List<OlAirBackground> airbaseinfo) {
				// The literal-first equals treats a null status as failure. Only status "1" with
				// at least one entry loads an image, and only the first entry is used.
				if ("1".equals(status) && airbaseinfo.size() > 0) {
					OlAirBackground airBackground = airbaseinfo.get(0);
					BitmapUtils bitmapUtils = new BitmapUtils(mContext);
					BitmapDisplayConfig bitconfig = new BitmapDisplayConfig();
					// The same local drawable serves as the placeholder while loading and as the
					// fallback on failure.
					bitconfig.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.weather_anim_bg));
					bitconfig.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.weather_anim_bg));
					// backgroundImageView is read when the callback runs. If a newer scene has
					// been built since the request, the image goes into the newer scene's view.
					bitmapUtils.display(backgroundImageView, airBackground.getBackgroundUrl(), bitconfig);
				}
			}
		});
	}

	/**
	 * 判断当前的时段是不是夜晚
	 */
	private boolean isNight(){
		String currentTime = DateUtil.transTimeToh(new Date());
		// The strings are compared character by character, which follows hour order only for
		// two-digit values. For example, "19" >= "18" and "05" < "06" both count as night, while
		// "06" to "17" return false.
		if (currentTime.compareTo("18") >= 0 || currentTime.compareTo("06") < 0){// 当前的时间大于18点  或者小于当前6点  就认为是晚上
			return true;
		}else{
			return false;
		}
	}
	/**
	 * 开启动画
	 */
	protected void startAnim() {
		if (this.animationList.size() > 0) {
			// startNow restarts each animation from the current time rather than continuing from
			// where onPause cancelled it.
			for (Animation animation : this.animationList) {
				animation.startNow();
			}
		}
	}

	/**
	 * 停止动画
	 */
	protected void stopAnim() {
		if (this.animationList.size() > 0) {
			for (Animation animation : this.animationList) {
				// The list is kept after cancelling, so the next startAnim restarts these same
				// objects.
				animation.cancel();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// If no scene has been built yet, the list is empty and nothing starts.
		startAnim();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopAnim();
	}
}
