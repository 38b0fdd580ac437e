/*
 * Records a short clip with the camera and hands the file, together with the activityId extra this
 * screen was started with, to VideoRecordActivity's preview screen, VideoRecordResultActivity. The
 * camera is opened in onResume and released in onPause, and the preview starts once the surface is
 * created. A non-null mediaRecorder means recording is under way: the button starts recording when
 * it is null and stops it otherwise. The recorder also stops itself at MAX_DURATION through
 * onInfo.
 */
package com.iss.zhhblsnt.activity.procycle;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.base.BaseActivity;

import java.io.File;

/**
 * 
 * <b>功能描述：</b>活动直播的小视频录制，录好后交给 VideoRecordResultActivity 预览发送<br/>
 */
public class VideoRecordActivity extends BaseActivity implements
		SurfaceHolder.Callback, MediaRecorder.OnInfoListener {

	/* 最长录制时间，毫秒 */
	private static final int MAX_DURATION = 10 * 1000;

	/**
	 * Has this activity registered as its callback. startRecord also sends the recorder's preview
	 * to its surface.
	 */
	private SurfaceHolder surfaceHolder;
	private Button controller;
	private TextView cancel;
	private TextView message;

	/**
	 * Null when the camera could not be opened or after onPause. In that state startRecord does
	 * nothing.
	 */
	private Camera camera;
	private MediaRecorder mediaRecorder;
	/**
	 * File of the current or most recent recording, named from the current time in milliseconds
	 * under the application's base path.
	 */
	private File videoFile;

	@Override
	protected void initView() {
		View layout = mInflater.inflate(R.layout.activity_broadcast_vedio_record, null);
		mainContentLayout.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.bodyguard_small_video);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		surfaceHolder = ((SurfaceView) layout.findViewById(R.id.recoder)).getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setKeepScreenOn(true);
		controller = (Button) layout.findViewById(R.id.videoController);
		cancel = (TextView) layout.findViewById(R.id.tv_video_cancal);
		message = (TextView) layout.findViewById(R.id.message);
	}

	@Override
	protected void setUpView() {
		View.OnClickListener back = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		baseTitleBar.setLeftOnClickListener(back);
		cancel.setOnClickListener(back);
		// 点击开始录制，再次点击结束
		controller.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaRecorder == null) {
					startRecord();
				} else {
					stopRecord();
				}
			}
		});
	}

	@Override
	protected void initData() {
		message.setText("点击开始录制，最长10秒");
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			// Rotates the preview by 90 degrees. setOrientationHint(90) in startRecord tags the
			// recording to match.
			camera.setDisplayOrientation(90);
		} catch (RuntimeException e) {
			ToastUtil.showShortToast(this, "无法打开相机");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	private void startRecord() {
		if (camera == null) {
			return;
		}
		videoFile = new File(ZHHBLSNTApplication.getBasePath(), "zhhblsnt" + System.currentTimeMillis() + ".mp4");
		videoFile.getParentFile().mkdirs();
		try {
			// The camera must be unlocked before MediaRecorder can use it, and releaseRecorder
			// locks it again.
			camera.unlock();
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setCamera(camera);
			// MediaRecorder requires this order: sources, then output format, then encoders and
			// size, then the output file, then prepare and start.
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.setVideoSize(640, 480);
			mediaRecorder.setOrientationHint(90);
			// The limit is 10 000 ms. Reaching it raises MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
			// in onInfo.
			mediaRecorder.setMaxDuration(MAX_DURATION);
			mediaRecorder.setOnInfoListener(this);
			mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
			mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failed step releases the half-built recorder, which sets mediaRecorder back to
			// null so the next tap can try again.
			releaseRecorder();
			ToastUtil.showShortToast(this, "录制失败");
			return;
		}
		message.setText("正在录制，点击结束");
	}

	/**
	 * 结束录制，把视频交给预览界面
	 */
	private void stopRecord() {
		boolean recorded = true;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// stop() throws when nothing was recorded yet.
			recorded = false;
		}
		releaseRecorder();
		if (!recorded) {
			// The file from a failed recording is deleted, and the screen stays open for another
			// attempt.
			videoFile.delete();
			message.setText("录制时间太短，请重新录制");
			return;
		}
		Intent intent = new Intent(this, VideoRecordResultActivity.class);
		// The receiving screen has to read these exact keys, including the spelling viedoPath.
		intent.putExtra("viedoPath", videoFile.getAbsolutePath());
		intent.putExtra("activityId", getIntent().getStringExtra("activityId"));
		startActivity(intent);
		finish();
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			// Takes the same stop path as a second tap, so a clip that reaches the limit still
			// goes to the preview.
			stopRecord();
		}
	}

	/**
	 * Does nothing when no recording is under way. Otherwise it frees the recorder and locks the
	 * camera so the camera can be previewed or released.
	 */
	private void releaseRecorder() {
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
			camera.lock();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The recorder is freed first so that the camera is locked again before it is released.
		releaseRecorder();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
	}
}
