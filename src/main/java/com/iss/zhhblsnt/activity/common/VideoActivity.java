/*
 * A full-screen screen that plays the video URI passed in the video_url extra with standard media
 * controls. The base class hooks build the layout and its own title bar, attach the controller and
 * start playback. onDestroy stops playback before the base teardown.
 */
package com.iss.zhhblsnt.activity.common;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.TitleBarView;

/**
 * 视频播放：播放 video_url
 */
public class VideoActivity extends BaseActivity {

	private VideoView videoView;

	@Override
	protected void initView() {
		View layout = mInflater.inflate(R.layout.activity_video, null);
		mainContentLayout.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// The base title bar is hidden, and the one inside the video layout is used instead, with
		// only its back button shown.
		baseTitleBar.setVisibility(View.GONE);
		TitleBarView titleBarView = (TitleBarView) layout.findViewById(R.id.video_title_bar);
		titleBarView.setCommonTitle(View.VISIBLE, View.GONE, View.GONE);
		titleBarView.setLeftIconFontText(R.string.icon_arraw_left);
		titleBarView.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		videoView = (VideoView) layout.findViewById(R.id.videoview);
	}

	@Override
	protected void setUpView() {
		videoView.setMediaController(new MediaController(this));
	}

	@Override
	protected void initData() {
		// Uri.parse takes both network URLs and local URI strings given as video_url.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		// Playback is stopped before the base class tears down the screen.
		videoView.stopPlayback();
		super.onDestroy();
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {

	}
}
