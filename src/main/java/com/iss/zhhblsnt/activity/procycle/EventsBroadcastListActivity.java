/*
 * Shows the live-broadcast posts of one event in a list that pages 20 items at a time. Pull-down
 * reload and pull-up load-more both go through refreshData, which posts a page request through
 * ProcircleHelper and replaces or appends the adapter rows in its callback. The event id,
 * principal id and state come from intent extras in initData. The title bar's add button appears
 * only when the event has not ended and the current user's id equals the principal id, a check
 * repeated with the principal id taken from each non-empty page. initView must run before initData
 * and setUpView, since both use the views it finds.
 */
package com.iss.zhhblsnt.activity.procycle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.CircleDirectBoradcastListAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.models.procircle.DirectBroadcastModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProcircleHelper;
import com.iss.zhhblsnt.tools.ProcircleHelper.OnDirectBroadcastListListCallback;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout;
import com.iss.zhhblsnt.views.SwipeRefreshUpDownLayout.OnLoadListener;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 详情-->直播
 */
public class EventsBroadcastListActivity extends BaseActivity {
	private ListView listView;
	private SwipeRefreshUpDownLayout swipeRefreshLayout;
	private CircleDirectBoradcastListAdapter listAdapter;
	private FrameLayout framentLayout;
	private Context mContext;
	/**
	 * Handed to the adapter in initData; after that, refreshData changes rows only through the
	 * adapter's updateData and appendData.
	 */
	private List<DirectBroadcastModel> directList = new ArrayList<DirectBroadcastModel>();
	private String activeId;
	private User user;
	/**
	 * Starts as the intent extra and is replaced by the first item's principal user id whenever a
	 * non-empty page arrives while the event has not ended.
	 */
	private String principalId;
	private String activeState;
	private String filePath;// 文件路径filePath
	private int postion;
	/**
	 * Set in initData; takePhoto uses it to put month, day, hour, minute and second into the photo
	 * file name, so takePhoto depends on initData having run.
	 */
	private DateFormat dateFormat;// 时间

	@Override
	protected void initView() {
		mContext = this;
		// The right add icon starts hidden; initData or a loaded page reveals it for the
		// principal.
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.cyclopedia_broadcast);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		baseTitleBar.setRightIconFontText(R.string.icon_add);
		framentLayout = (FrameLayout) mInflater.inflate(R.layout.layout_common_swiperefresh_updown_list, null);
		mainContentLayout.addView(framentLayout);
		listView = (ListView) framentLayout.findViewById(R.id.common_refresh_list);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		swipeRefreshLayout = (SwipeRefreshUpDownLayout) framentLayout.findViewById(R.id.common_refresh_swipe_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.aqpt_hblack, R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		// This loading flag is cleared again in initData once the adapter is attached.
		swipeRefreshLayout.setLoading(true);

	}

	@Override
	protected void initData() {
		dateFormat = new SimpleDateFormat("MMddhhmmss");
		listAdapter = new CircleDirectBoradcastListAdapter(mContext, directList);
		listView.setAdapter(listAdapter);
		swipeRefreshLayout.setLoading(false);
		filePath = ZHHBLSNTApplication.getBasePath();
		activeId = getIntent().getStringExtra("activityId");
		principalId = getIntent().getStringExtra("principalId");
		activeState = getIntent().getStringExtra("activeState");
		// May be null, which the ownership checks below and in refreshData guard against.
		user = BaseHelper.getInstance().getCurrentUser(mContext);
		// 结束后不能编辑，没有权限也不能编辑
		if (!activeState.equals("已结束"))
			if (principalId != null && user != null && principalId.equals(user.getId())) {
				baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
			}
	}

	@Override
	protected void setUpView() {

		// 下拉加载
		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshData(true);
			}
		});

		// 上拉加载
		swipeRefreshLayout.setOnLoadListener(new OnLoadListener() {

			@Override
			public void onLoad() {

				// The decision rests on how many rows are already shown. Fewer than 20 means the
				// first page was not full, so the spinner just stops. A multiple of 20, such as
				// 40, requests page 3. Any other count, such as 45, means the last page came back
				// short, so a no-more-data toast is shown.
				int dataSize = listAdapter.getCount();

				if (dataSize == 0 || dataSize < 20) {
					swipeRefreshLayout.setLoading(false);
					return;
				}

				if (dataSize % 20 == 0) {
					refreshData(false);
				} else {
					ToastUtil.showShortToast(mContext, R.string.common_no_more_data);
					swipeRefreshLayout.setLoading(false);
				}
			}
		});

		// 事件监听
		baseTitleBar.setRightImgOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup shows itself from its constructor, anchored to the bottom of the list
				// container, so no reference to it is kept.
				new PopupWindows(mContext, framentLayout, filePath);
			}
		});

		baseTitleBar.setLeftOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	private void refreshData(final boolean refresh) {
		// No request is made while offline; the indicator that asked for it stops.
		if (!netWorkState) {
			if (refresh) {
				swipeRefreshLayout.setRefreshing(false);
			} else {
				swipeRefreshLayout.setLoading(false);
			}
			return;
		}

		HashMap<String, Object> reuqestParams = new HashMap<String, Object>();
		// Pages hold 20 items: a reload asks for the first, load-more for the one after those shown.
		reuqestParams.put("currentPage", refresh ? 1 : listAdapter.getCount() / 20 + 1);
		reuqestParams.put("pageSize", 20);
		ProcircleHelper.postDirectBroadcastList(mContext, reuqestParams, activeId, new OnDirectBroadcastListListCallback() {

			@Override
			public void directBroadcastListListCallback(List<DirectBroadcastModel> models) {

				// A null result leaves the current rows as they are, but the indicator below is
				// still stopped.
				if (null != models) {
					if (!activeState.equals("已结束") && !models.isEmpty()) {// 结束后不能编辑，没有权限也不能编辑
						principalId = models.get(0).getPrincipalUserId();
						if (principalId != null && user != null && principalId.equals(user.getId())) {
							baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
						}
					}
					if (refresh) {
						// A reload replaces every row, while load-more appends. This keeps
						// getCount a multiple of 20 as long as pages come back full, which onLoad
						// relies on.
						listAdapter.updateData(models);
					} else {
						listAdapter.appendData(models);
					}

					listAdapter.notifyDataSetChanged();
				}

				// Stops whichever indicator this request was made for, matching the offline branch
				// above.
				if (refresh) {
					swipeRefreshLayout.setRefreshing(false);
				} else {
					swipeRefreshLayout.setLoading(false);
				}
			}
		});
	}

	/**
	 * Builds an image pick intent aimed at EventPublishBroadcastActivity with the event id and
	 * hands it back to the caller as result code 4; it starts nothing itself.
	 */
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.setClass(mContext, EventPublishBroadcastActivity.class);
		intent.putExtra("activityId", activeId);
		setResult(4, intent);
	}

	/**
	 * Full-screen popup with text, photo, gallery, video and cancel entries. Each entry passes the
	 * event id on and dismisses the popup after starting the next screen.
	 */
	public class PopupWindows extends PopupWindow implements OnClickListener {
		private Intent photoIntent;
		private Intent videoIntent;
		private String filePath;
		private TextView takePhoto;
		private TextView addText;
		private TextView video;
		private TextView openPhoto;
		private TextView cancel;

		@SuppressWarnings("static-access")
		public PopupWindows(Context mContext, View parent, String filePath) {

			super(mContext);

			this.filePath = filePath;
			View view = View.inflate(mContext, R.layout.layout_probodyguard_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));

			takePhoto = (TextView) view.findViewById(R.id.pop_takephoto);
			addText = (TextView) view.findViewById(R.id.pop_text);
			// The text entry is made visible explicitly.
			addText.setVisibility(view.VISIBLE);
			video = (TextView) view.findViewById(R.id.pop_video);
			openPhoto = (TextView) view.findViewById(R.id.pop_picture);
			cancel = (TextView) view.findViewById(R.id.pop_cancel);

			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			this.setAnimationStyle(R.style.popuwindowstyle);
			// The background drawable, together with focusable and outside-touchable, lets a tap
			// outside the content or the back key dismiss the popup.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(view);

			// The popup is shown before listeners are attached; setListener runs right after,
			// still inside the constructor.
			this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			setListener();
		}

		private void setListener() {
			takePhoto.setOnClickListener(this);
			addText.setOnClickListener(this);
			video.setOnClickListener(this);
			openPhoto.setOnClickListener(this);
			cancel.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pop_relativelayout:
				dismiss();
				break;

			case R.id.pop_video:
				// Video recording receives only the event id and no type extra.
				Intent vedioIntent = new Intent(mContext, VideoRecordActivity.class);
				vedioIntent.putExtra("activityId", activeId);
				startActivity(vedioIntent);
				dismiss();
				break;

			// The type extra tells EventPublishBroadcastActivity which entry was chosen.
			case R.id.pop_takephoto:
				Intent takephotoIntent = new Intent(mContext, EventPublishBroadcastActivity.class);
				takephotoIntent.putExtra("activityId", activeId);
				takephotoIntent.putExtra("type", EventPublishBroadcastActivity.TAKE_PHOTOS);
				startActivity(takephotoIntent);
				dismiss();
				break;

			case R.id.pop_picture:

				Intent publishIntent = new Intent(mContext, EventPublishBroadcastActivity.class);
				publishIntent.putExtra("activityId", activeId);
				publishIntent.putExtra("type", EventPublishBroadcastActivity.GALLERY_PHOTO);
				startActivity(publishIntent);
				dismiss();
				break;

			case R.id.pop_text:

				Intent textIntent = new Intent(mContext, EventPublishBroadcastActivity.class);
				textIntent.putExtra("activityId", activeId);
				textIntent.putExtra("type", EventPublishBroadcastActivity.TEXT);
				startActivity(textIntent);
				dismiss();
				break;

			case R.id.pop_cancel:
				dismiss();
				break;
			}
		}
	}

	/**
	 * Runs only if external storage is mounted; otherwise a toast asks for an SD card. Builds a
	 * camera intent whose output file is named from the zhhblsnt prefix, the current timestamp and
	 * .jpg inside the app base path. The intent is redirected to EventPublishBroadcastActivity
	 * with the file path and event id and returned to the caller as result code 2.
	 */
	private void takePhoto() {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fileName = "zhhblsnt" + dateFormat.format(new Date()) + ".jpg";// 照片命名
			File out = new File(filePath);
			if (!out.exists()) {
				// mkdirs also creates any missing parent folders, so the file can be written at
				// the path passed to the camera.
				out.mkdirs();
			}
			File file = new File(filePath, fileName);
			photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			photoIntent.setClass(mContext, EventPublishBroadcastActivity.class);
			photoIntent.putExtra("path", file.getAbsolutePath());
			photoIntent.putExtra("activityId", activeId);
			setResult(2, photoIntent);
		} else {
			Toast.makeText(mContext, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
		// After 500 ms the refresh spinner is shown and page 1 is requested; if the device is
		// still offline, refreshData stops the spinner at once.
		swipeRefreshLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
				refreshData(true);
			}
		}, 500);
	}

}
