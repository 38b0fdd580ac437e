package com.iss.zhhblsnt.activity.common;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.TitleBarView;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;

/**
 * 视频播放：播放 video_url，没有时播放 model 附件的下载地址
 */
public class VideoActivity extends BaseActivity {

	private VideoView videoView;

	@Override
	protected void initView() {
		View layout = mInflater.inflate(R.layout.activity_video, null);
		mainContentLayout.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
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
		String url = getIntent().getStringExtra("video_url");
		AttachModel model = (AttachModel) getIntent().getSerializableExtra("model");
		if (TextUtils.isEmpty(url) && model != null) {
			url = model.getSetUpDownloadUrl();
		}
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	@Override
	protected void onDestroy() {
		videoView.stopPlayback();
		super.onDestroy();
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {

	}
}
