/*
 * Plays a just-recorded video in a loop on a SurfaceView and lets the user publish it, with typed
 * text, to an event's broadcast list. The video path and activity id come from the launching
 * intent, and playVideo stores the File that publishBroadcast later uploads. Upload progress
 * percentages reach the NumberProgressBar through mHandler. A successful upload, the title-bar
 * back icon and the back key all open EventsBroadcastListActivity with the same activity id and
 * the state "进行中".
 */
package com.iss.zhhblsnt.activity.procycle;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.common.utils.DateUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.NumberProgressBar;
import com.iss.zhhblsnt.tools.ProcircleHelper;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * <b>功能描述：</b>视频录制好之后对视频的预览<br/>
 */

public class VideoRecordResultActivity extends BaseActivity implements
		SurfaceHolder.Callback {

	/* 定义播放视频相关的成员变量 */
	private SurfaceView surfaceView;

	private SurfaceHolder surfaceHoler;

	private MediaPlayer mediaPlayer;
	/**
	 * Read from the "viedoPath" intent extra (spelled as shown); playVideo turns it into the
	 * uploaded File.
	 */
	private String filePath;

	private Context mContext;
	/* 视频的容器 */
	private RelativeLayout layout;
	/* 文件 */
	private File file;

	private String activityId;
	
	/**
	 * Message code that onLoading uses to carry an upload percentage in arg1.
	 */
	private static final int MSG_WHAT_PROGRESS = 0;
	
	private NumberProgressBar progressBar;
	private EditText editText;
	/**
	 * Bound to the main looper, so the progress bar is changed on the UI thread whatever thread
	 * onLoading runs on.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_WHAT_PROGRESS:
				progressBar.setProgress(msg.arg1);
				break;

			default:
				break;
			}
		};

	};
	@Override
	protected void initView() {
		mContext = this;
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		baseTitleBar.setTitleText(R.string.cyclopedia_broadcast);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.cyclopedia_send);
		layout = (RelativeLayout) mInflater.inflate(R.layout.activity_broadcast_video_result, null);
		mainContentLayout.addView(layout);
		
		progressBar = (NumberProgressBar) layout.findViewById(R.id.top_progressbar);
		editText = (EditText) layout.findViewById(R.id.video_et);
		
		surfaceView = (SurfaceView) layout.findViewById(R.id.playView_result);
		surfaceHoler = surfaceView.getHolder();
		surfaceHoler.addCallback(this);
		surfaceHoler.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHoler.setKeepScreenOn(true); // 屏幕常亮

	}

	@Override
	protected void initData() {
		filePath = getIntent().getStringExtra("viedoPath");
		activityId = getIntent().getStringExtra("activityId");
		// The surface may not exist yet here; surfaceCreated calls playVideo again, which releases
		// this player and builds a new one on the ready surface.
		playVideo(); // 开始播放视频
		
	}

	@Override
	protected void setUpView() {
		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(VideoRecordResultActivity.this,
						EventsBroadcastListActivity.class);
				i.putExtra("activityId", activityId).putExtra("activeState", "进行中");
				startActivity(i);
				finish();
			}
		});
		baseTitleBar.setRightImgOnclickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publishBroadcast();
			}
		});
	}

	/**
	 * 
	 * <b>方法描述：</b>发布直播<br/>
	 */
	private void publishBroadcast(){
		if(!netWorkState) {
			ToastUtil.showShortToast(mContext, R.string.common_net_failed);
		} else {
			String content = editText.getText().toString();
			if(TextUtils.isEmpty(content)) {
				ToastUtil.showShortToast(mContext, "请输入直播内容");
			} else {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("activityId", activityId);
				param.put("content", content);
				param.put("playTime", DateUtil.formatDateTime(new Date()));
				
				// Holds only the file set by playVideo, so playVideo must have run before
				// publishing.
				File[]  files = new File[] {file};
				progressBar.setVisibility(View.VISIBLE);
				baseLoading.startLoading();
				// onSuccess leaves for the list, onLoading forwards percentages, and onFailure
				// only hides the indicators, leaving the text so the user can tap send again.
				ProcircleHelper.postSaveMassBroadcast(mContext, param, files, new ProcircleHelper.OnSaveMassComplainCallBack() {
					
					@Override
					public void onSuccess(String result) {
						baseLoading.stopLoading();
						progressBar.setVisibility(View.GONE);
						Intent i = new Intent(mContext, EventsBroadcastListActivity.class);
						i.putExtra("activityId", activityId).putExtra("activeState", "进行中");
						startActivity(i);
						finish();
						
					}
					
					@Override
					public void onLoading(int bytesPercent) {
						// obtainMessage takes a pooled Message, so each progress step does not
						// allocate a new one.
						Message msg = mHandler.obtainMessage();
						msg.what = MSG_WHAT_PROGRESS;
						msg.arg1 = bytesPercent;
						mHandler.sendMessage(msg);
						
					}
					
					@Override
					public void onFailure(String msg) {
						baseLoading.stopLoading();
						progressBar.setVisibility(View.GONE);
						
					}
				});
			}
		}

	}

	/**
	 * Every call discards the current player and builds, prepares and starts a fresh one; any
	 * exception is only printed, which leaves a player that was never started.
	 */
	public void playVideo() {
		// 释放之前创建的播放器
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		file = new File(filePath);
		try {
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(file.getAbsolutePath());
			mediaPlayer.setDisplay(surfaceHoler);
			// prepare is synchronous and blocks the calling thread until the file can play.
			mediaPlayer.prepare();

			mediaPlayer.setLooping(true); // 设置视频循环播放

			mediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
					}
				});
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Each time the surface is created, including after the activity comes back into view,
		// playback starts over from the beginning.
		playVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	protected void onPause() {
		super.onPause();
		// A stopped MediaPlayer cannot start again without being prepared, which is why onResume
		// builds a new one.
		if (this.mediaPlayer.isPlaying()) {
			this.mediaPlayer.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A player that onPause stopped is built again, as a recreated surface does.
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			playVideo();
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		// Releases the player's native resources once the activity is gone.
		mediaPlayer.release();
	}

	// 按返回键时跳转到直播列表
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The list is opened and the key is then passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(VideoRecordResultActivity.this,
					EventsBroadcastListActivity.class);
			i.putExtra("activityId", activityId).putExtra("activeState", "进行中");
			startActivity(i);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNetStateChanged(boolean networkState) {
		baseTitleBar.setNetWorkState(networkState);
		
	}

}
