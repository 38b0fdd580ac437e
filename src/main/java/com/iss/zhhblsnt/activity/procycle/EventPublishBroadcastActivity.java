/*
 * Lets the user write the text of a live broadcast for an activity, attach up to four photos or a
 * single video, and upload it all. The launch intent's "type" extra can open the camera or gallery
 * straight away. Each camera, video or gallery result goes to SaveImageAddVedioTask, which writes
 * a file under the base path and returns an AttachModel. On the UI thread that model is appended
 * to reportModels, the list the grid, the popups and publishBroadcast all share. The counters
 * imgNumbr and vedioNumber gate what the add menu allows. publishBroadcast posts the text and
 * files through ProcircleHelper, and upload progress reaches the progress bar through mHandler.
 */
package com.iss.zhhblsnt.activity.procycle;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.BitmapUtil;
import com.android.common.utils.DateUtil;
import com.android.common.utils.FileUtils;
import com.android.common.utils.FileUtils.FileType;
import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.ReportGridViewAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.NumberProgressBar;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProcircleHelper;
import com.iss.zhhblsnt.tools.ProcircleHelper.OnSaveMassComplainCallBack;
import com.iss.zhhblsnt.views.ScrollGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 活动直播-直播发布
 * 
 *
 */
public class EventPublishBroadcastActivity extends BaseActivity {

	/**
	 * Images counted as attached; the add menu allows photos only while this is below 4, and
	 * deleting an attachment lowers it by one.
	 */
	private int imgNumbr; 
	/**
	 * Videos counted as attached; the add menu offers a video only when this and imgNumbr are both
	 * zero.
	 */
	private int vedioNumber;
	private Context mContext;
	private EditText etContent;
	private ScrollGridView gridView; 
	private Button publishButton;
	private RelativeLayout outLayout;
	private DateFormat dateFormat;
	/**
	 * Set by takePhoto before the camera starts; the save task reads it back for TAKE_PHOTOS,
	 * because the camera writes its picture to this file.
	 */
	private File photofile;
	/**
	 * Base directory from the application; the save task appends generated file names to it
	 * directly to form save paths.
	 */
	private String filePath;
	/**
	 * Ordered list of saved attachments: grid positions index into it, the image popup removes
	 * from it, and publishing uploads every entry in this order.
	 */
	private List<AttachModel> reportModels;
	private ReportGridViewAdapter gridViewAdapter;
	private NumberProgressBar progressBar;
	private String activeId;
	
	/**
	 * Message code that mHandler turns into a progress-bar update, with the percentage in arg1.
	 */
	private static final int MSG_WHAT_PROGRESS = 0;
	/**
	 * These request codes also serve as the values of the launch intent's "type" extra read in
	 * initData.
	 */
	public final static int TAKE_PHOTOS = 2; // 拍照
	public final static int RECORD_VIDEOS = 3; // 录制视频
	public final static int GALLERY_PHOTO = 4; // 图库选择
	public final static int TEXT = 5; // 纯文字


	@Override
	protected void initView() {
		mContext = this;
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.event_publish_page_title);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		outLayout = (RelativeLayout) mInflater.inflate(R.layout.activity_procircle_publishbroadcast, null);
		mainContentLayout.addView(outLayout);
		etContent = (EditText) outLayout.findViewById(R.id.et_broadcast);
		gridView = (ScrollGridView) outLayout.findViewById(R.id.gridview_broadcast);
		publishButton = (Button) outLayout.findViewById(R.id.button_broadcast_submit);
		progressBar = (NumberProgressBar)outLayout.findViewById(R.id.top_progressbar);
	}
	
	@Override
	protected void initData() {
		// With "MMddhhmmss", a photo taken at 14:45:01 on 15 March gets the name
		// zhhblsnt0315024501.jpg; hh is the 12-hour clock, so names repeat for captures in the
		// same second or 12 hours apart on the same day.
		dateFormat = new SimpleDateFormat("MMddhhmmss");
		filePath = ZHHBLSNTApplication.getBasePath();
		reportModels = new ArrayList<AttachModel>();

		// Sent as the "activityId" parameter when publishing.
		activeId = getIntent().getStringExtra("activityId");
		
		 // 选择图像类型
		int type = getIntent().getIntExtra("type", 0);
		// Text-only mode hides the grid, so no attachment can be added later.
		if (type == TEXT) {
			gridView.setVisibility(View.GONE);
		} else {
		    if (type == TAKE_PHOTOS) { 
				takePhoto();
			}else if(type == GALLERY_PHOTO){
				doPickPhotoFromGallery();
			}
		}
		// The adapter is created after the picker is launched; this works because the picker's
		// result only arrives after this method returns.
		gridViewAdapter = new ReportGridViewAdapter(mContext, true);
		gridView.setAdapter(gridViewAdapter);
	}

	/**
	 * 移动端，拍摄照片、录制视频并保存的回调方法；包括图库选择添加后的回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) { // 判断是拍照还是拿图库的图片
		case TAKE_PHOTOS:
			// The camera already wrote to photofile; the task decodes that file again and saves it
			// under this new name.
			String fileName = "zhhblsnt" + dateFormat.format(new Date()) + ".jpg";
			SaveImageAddVedioTask saveImageTask = new SaveImageAddVedioTask(requestCode, data, fileName);
			saveImageTask.execute();
			break;
		case RECORD_VIDEOS:
			String baseFileName = "zhhblsnt" + dateFormat.format(new Date());
			String videofile = baseFileName+"."+"mp4";
			SaveImageAddVedioTask saveVideoTask = new SaveImageAddVedioTask(requestCode, data, videofile);
			saveVideoTask.execute();
			break; 
		case GALLERY_PHOTO:
			// A cancelled gallery pick returns null data, so no task runs and nothing is added.
			if (data != null) {
				String photoName = "zhhblsnt" + dateFormat.format(new Date()) + ".jpg";
				SaveImageAddVedioTask saveGalleryTask = new SaveImageAddVedioTask(requestCode, data, photoName);
				saveGalleryTask.execute();
			}
			break;
		default:
			break;
		}

		if (requestCode == 16) {
			if (resultCode == 4) { // 图库选择后执行的
				if (data != null) {
					String photoName = "zhhblsnt" + dateFormat.format(new Date())+".jpg";
					SaveImageAddVedioTask saveGalleryTask = new SaveImageAddVedioTask(requestCode, data, photoName);
					saveGalleryTask.execute();
				}
			}
		}

	}
	
	/**
	 * 检测文件大小是否超过1MB
	 * @param filePath
	 * @return true 超过了1MB false 没有超过1MB
	 */
	public boolean checkFileBigSize(String filePath){
		// Over 1024*1024 = 1,048,576 bytes counts as big; a missing file returns false.
		File file = new File(filePath);
		if(file.exists()&&file.length()>1024*1024){
			return true;
		}
		return false;
	}
	
	/**
	 * 移动端，拍摄照片、录制视频，保存的照片的缩略图，及照片或视频
	 * 
	 *
	 */
	private class SaveImageAddVedioTask extends AsyncTask<Void, Void, AttachModel> {

		/**
		 * Result intent; for a photo taken with the camera it is not read, since the file path
		 * comes from photofile.
		 */
		private Intent data;
		private String attFileName;
		private int requestCode;

		/**
		 * 
		 * @param requestCode
		 *            请求码 2代表拍照，3代表视频录制，4代表图库相册选择
		 */
		public SaveImageAddVedioTask(int requestCode, Intent data, String fileName) {
			this.requestCode = requestCode;
			this.data = data;
			this.attFileName = fileName;
		}

		@Override
		protected AttachModel doInBackground(Void... params) {
			// Full destination path: the base path plus the generated name.
			String savePath = filePath + attFileName;
			AttachModel attachModel = null;
			// Video branch: copies the picked content stream to savePath in 1 KB chunks, then
			// builds a JPEG thumbnail beside it.
			if (requestCode == RECORD_VIDEOS) { // 视频录制
				if (data == null) {
					return attachModel;
				}
				File video_gp = new File(savePath);
				InputStream in;
				OutputStream out;
				try {
					Uri uri = data.getData();
					if (uri == null) {
						return attachModel;
					}
					in = getContentResolver().openAssetFileDescriptor(uri, "r").createInputStream();
					out = new FileOutputStream(video_gp);
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					in.close();
					out.close();
					// Keeps everything up to the first dot and adds "jpg", so
					// …/zhhblsnt0315024501.mp4 becomes …/zhhblsnt0315024501.jpg.
					String bitmapPath = savePath.substring(0,savePath.indexOf(".")+1)+"jpg";
					Bitmap bm = ThumbnailUtils.createVideoThumbnail(savePath, MediaStore.Images.Thumbnails.MICRO_KIND);
					boolean result = BitmapUtil.saveImage(bm, bitmapPath, false);
					// If the thumbnail cannot be saved, the task returns null and the user sees
					// the failure toast, even though the video was already copied.
					if (!result) { 
						File file = new File(savePath);
						long filelength = file.length();
						Log.e("SaveImageTask", "Save bitmap error!");
						return attachModel;
					}
					attachModel = new AttachModel();
					attachModel.setAttSuffix("mp4");
					attachModel.setAttPath(savePath);
					attachModel.setAttFilename(attFileName);
					attachModel.setThumbnailParh(bitmapPath);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Bitmap bitmap = null;
				try {
					// Only an EXIF rotation of 90 triggers a fix; images tagged 180 or 270 are
					// saved as decoded.
					boolean rotaFlag = false;
					if (requestCode == TAKE_PHOTOS) { 
						Uri uri = Uri.fromFile(photofile);
						String filePath = photofile.getPath(); 
						if(readPictureDegree(filePath)==90){
							rotaFlag = true;
						}else{
							rotaFlag = false;
						}
						// Files over 1 MB are decoded through the downsampling helper with a limit
						// of 1024*1000 = 1,024,000; smaller ones are read whole from the file Uri.
						if(checkFileBigSize(filePath)){
							bitmap = BitmapUtil.getBitmapfromSdcardDepressed(filePath,1024*1000);
						}else{
							bitmap = BitmapUtil.getBitmapFromUri(uri, mContext);
						}
						
					} else if (requestCode == GALLERY_PHOTO) {
						Uri uri = data.getData();
						if (uri != null) {
							// Gallery pictures are read by their MediaStore file path, so EXIF and
							// the downsampled decode can work on a real file.
							String filePath = getRealPathFromURI(uri);
							if(readPictureDegree(filePath)==90){
								rotaFlag = true;
							}else{
								rotaFlag = false;
							}
							bitmap = BitmapUtil.getBitmapfromSdcardDepressed(filePath,1024*1000);
						} else {
							// With no Uri, the only source left is a Bitmap under the "data"
							// extra; without one, bitmap stays null and the task reports
							// failure.
							Bundle bundle = data.getExtras();
							if (bundle != null) {
								bitmap = (Bitmap) bundle.get("data");
							}
						}
					}
					// Rotation runs after decoding, on the bitmap itself, before it is saved.
					if(rotaFlag)
						bitmap = BitmapUtil.rotaingImage(90, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
				// For images the saved JPEG is both the attachment and its own thumbnail.
				if (bitmap != null) {
					boolean result = BitmapUtil.saveImage(bitmap, savePath, false);
					if (!result) {
						File file = new File(savePath);
						long filelength = file.length();
						Log.e("SaveImageTask", "Save bitmap error!");
					} else {
						attachModel = new AttachModel();
						attachModel.setAttPath(savePath);
						attachModel.setAttFilename(attFileName);
						attachModel.setAttSuffix("jpg");
						attachModel.setThumbnailParh(savePath);
					}
				} else {
					Log.e("SaveImageTask", "Save bitmap error!");
				}
			}
			return attachModel;
		}

		@Override
		protected void onPostExecute(AttachModel result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtil.showShortToast(mContext, "您选择的文件不可用，请重新选择！");
			} else {
				reportModels.add(result);
				gridViewAdapter.setFiles(reportModels);
				// The counter to raise is chosen from the first attachment in the list, whose
				// suffix FileUtils.checkAttachType maps to an image or video type.
				AttachModel attachModel = reportModels.get(0);
				String suffix = attachModel.getAttSuffix();
				String type = FileUtils.checkAttachType(suffix);
				if (FileType.IMAGE.getType().equals(type)) { // 图片
					imgNumbr += 1;
				}else if(FileType.VIDEO.getType().equals(type)){
					vedioNumber += 1;
				}
			}
		}
		
		/**
		 * Looks up the DATA column for the Uri; with no row the result stays null.
		 */
		public String getRealPathFromURI(Uri contentUri) {
	        String res = null;
	        String[] proj = { MediaStore.Images.Media.DATA };
	        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
	        if (cursor.moveToFirst()) {;
	           int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	           res = cursor.getString(column_index);
	        }
	        cursor.close();
	        return res;
	    }
		/**
		 * 读取图片的旋转的角度
		 * 
		 * @param path
		 *            图片绝对路径
		 * @return 图片的旋转角度
		 */
		protected int readPictureDegree(String path) {
			int degree = 0;
			try {
				ExifInterface exifInterface = new ExifInterface(path);
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return degree;
		}
	}
	
	@Override
	protected void setUpView() {
		// Positions inside the list open the menu for an existing attachment; any later position
		// opens the add menu.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if (reportModels.size() > position) {
					File file = new File(reportModels.get(position).getAttPath());
					String suffix = file.getName();
					// Only names ending in "jpg" open the preview/delete menu; a video attachment
					// just shows an error toast.
					if(suffix.endsWith("jpg")){
						new PicPopupWindows(mContext, outLayout,file,position);
					}else{
						ToastUtil.showShortToast(mContext, R.string.common_error_openfile);
					}
				} else {
					new PopupWindows(mContext, outLayout,filePath);
				}
			}
		});
		
		publishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publishBroadcast();
			}
		});
		
		baseTitleBar.setLeftOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 从手机图片库中增加照片
	 */
	protected void doPickPhotoFromGallery() {
		// The result comes back to onActivityResult under GALLERY_PHOTO.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, GALLERY_PHOTO);
	}

/**
	 * 发布直播内容
	 */
	private void publishBroadcast() {
		// netWorkState comes from BaseActivity; while offline nothing is checked or sent.
		if (!netWorkState) {
			ToastUtil.showShortToast(mContext, R.string.common_net_failed);
		}else{
			// 1、校验数据
			String content = etContent.getText().toString();

			// The text is required: attachments alone cannot be published.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.showShortToast(mContext, "请输入直播内容");
				return;
			}
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("activityId", activeId);
			// 正文内容
			param.put("content", content);
			param.put("playTime", DateUtil.formatDateTime(new Date()));
			// 时间戳
			param.put("timestamp", System.currentTimeMillis()+"");
			// 2、收集要上传的图片或者视频
			File[] files;
			// Builds one File per attachment path, in list order; with an empty list an empty
			// array is sent.
			files = new File[reportModels.size()];
			for (int i = 0; i < files.length; i++) {
				AttachModel model = reportModels.get(i);
				File file = new File(model.getAttPath());
				files[i] = file;
			}
			// Locks the button for the upload; only onFailure unlocks it, while onSuccess closes
			// the activity.
			progressBar.setVisibility(View.VISIBLE);
			publishButton.setClickable(false);
			publishButton.setBackgroundResource(R.drawable.shape_common_button_gray);
			baseLoading.startLoading();
			ProcircleHelper.postSaveMassBroadcast(mContext, param, files,new OnSaveMassComplainCallBack(){

				@Override
				public void onSuccess(String bean) {
					baseLoading.stopLoading();
					progressBar.setVisibility(View.GONE);
					finish();
				}

				@Override
				public void onLoading(int progress) {
					Log.i("已上传--", progress+"");
					// Progress is sent through mHandler, which is bound to the main looper, so the
					// bar is updated on the UI thread whatever thread calls back.
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_WHAT_PROGRESS;
					msg.arg1 = progress;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(String error) {
					baseLoading.stopLoading();
					progressBar.setVisibility(View.GONE);
					publishButton.setClickable(true);
					publishButton.setBackgroundResource(R.drawable.selector_submit_button_green);
				}
				
			});
		}
	}
	/**
	 * Add menu shown from the grid: it offers camera and gallery; the text and video entries are
	 * hidden after inflation.
	 */
	public class PopupWindows extends PopupWindow implements OnClickListener {
		private TextView takePhoto;//拍照
		private TextView addText;//文字
		private TextView video;
		private TextView openPhoto;//打开图库
		private TextView cancel;
		@SuppressWarnings("unused")
		private Intent photoIntent;
		private Intent videoIntent;
		/**
		 * Base path passed in by the grid click; it hides the outer field of the same name inside
		 * this popup.
		 */
		private String filePath;

		public PopupWindows(Context mContext, View parent,String filePath) {
			super(mContext);
			this.filePath = filePath;
			View view = View.inflate(mContext, R.layout.layout_probodyguard_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));
			takePhoto = (TextView) view.findViewById(R.id.pop_takephoto);
			addText = (TextView) view.findViewById(R.id.pop_text);
			addText.setVisibility(View.VISIBLE);
			video = (TextView) view.findViewById(R.id.pop_video);
			video.setText(R.string.bodyguard_small_video);
			openPhoto = (TextView) view.findViewById(R.id.pop_picture);
			cancel = (TextView) view.findViewById(R.id.pop_cancel);
			addText.setVisibility(View.GONE);
			video.setVisibility(View.GONE);
			// 设置弹出窗体的宽和高
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.popuwindowstyle);
			// 设置弹出窗体的背景
			Drawable dw = new BitmapDrawable();
			this.setBackgroundDrawable(dw);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			// 设置弹出窗体的View
			this.setContentView(view);
			// 在底部显示弹出窗体
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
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
				// The video counter is raised before recording starts, and the request code sends
				// the result to the video branch of the task.
				if (imgNumbr == 0 && vedioNumber<1) {
					vedioNumber += 1;
					recordVideo();
				} else {
					ToastUtil.showShortToast(mContext, R.string.event_publish_number);
				}
				dismiss();
				break;
			case R.id.pop_takephoto:
				// Photos are allowed only when there is no video and fewer than 4 images, so a
				// fifth image is refused with a toast.
				if (vedioNumber == 0 && imgNumbr<4) { // 最多能传4张图片
					takePhoto();
				} else {
					ToastUtil.showShortToast(mContext, R.string.event_publish_number);
				}
				dismiss();
				break;
			case R.id.pop_picture:
				if (vedioNumber == 0 && imgNumbr<4) {// 最多能传4张图片
					doPickPhotoFromGallery();
				} else {
					ToastUtil.showShortToast(mContext, R.string.event_publish_number);
				}
				dismiss();
				break;
			
			case R.id.pop_text:
				dismiss();
				break;
			case R.id.pop_cancel:
				dismiss();
				break;
			}
		}
		/**
		 * 录制视频
		 */
		public void recordVideo() {
			// 判断sd卡状态
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(mContext, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
				return;
			}
			// Needs mounted external storage; asks for quality 0 (the MediaStore low-quality
			// level), at most 1000 seconds, and at most 1,048,576 bytes.
			videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 1000); // 视频持续时间,单位秒
			videoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, (long) (1 * 1024 * 1024));// 视频大小上限1MB,单位字节

			startActivityForResult(videoIntent, RECORD_VIDEOS);
		}
	}
	
	/**
	 * Menu for an existing image: it reuses the add-menu layout, relabels the camera entry as view
	 * original and the video entry as delete, and hides the gallery entry.
	 */
	public class PicPopupWindows extends PopupWindow implements OnClickListener {
		private TextView openPhoto;//打开图库
		private TextView artwork;//查看原图
		private TextView delete;//删除
		private TextView cancel;
		private TextView setCover;
		
		private File file;
		/**
		 * Grid position of the image when the menu opened; delete removes the list entry at this
		 * index.
		 */
		private int position;
		public PicPopupWindows(Context mContext, View parent,File file,int position) {
			super(mContext);
			this.file = file;
			this.position = position;
			View view = View.inflate(mContext, R.layout.layout_probodyguard_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.pop_enter));
			artwork = (TextView) view.findViewById(R.id.pop_takephoto);
			delete = (TextView) view.findViewById(R.id.pop_video);
			openPhoto = (TextView) view.findViewById(R.id.pop_picture);
			cancel = (TextView) view.findViewById(R.id.pop_cancel);
			openPhoto.setVisibility(View.GONE);
			artwork.setText("查看原图");
			delete.setText("删除");
			// 设置弹出窗体的宽和高
			this.setWidth(LayoutParams.MATCH_PARENT);
			this.setHeight(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体动画效果
			this.setAnimationStyle(R.style.popuwindowstyle);
			// 设置弹出窗体的背景
			Drawable dw = new BitmapDrawable();
			this.setBackgroundDrawable(dw);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			// 设置弹出窗体的View
			this.setContentView(view);
			// 在底部显示弹出窗体
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			setListener();
		}

		private void setListener() {
			artwork.setOnClickListener(this);
			delete.setOnClickListener(this);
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
				// Removes by the position captured when the popup opened; only images open this
				// menu, so one image fewer is counted.
				reportModels.remove(position);
				imgNumbr -= 1;
				gridViewAdapter.notifyDataSetChanged();
				dismiss();
				break;
			case R.id.pop_takephoto:
				// Wraps the local file in a temporary AttachModel, with its path used as both
				// download URL and attachment path, so BaseHelper can open it.
				AttachModel attachModel = new AttachModel();
				attachModel.setAttSuffix("jpg");
				attachModel.setSetUpDownloadUrl(file.getAbsolutePath());
				attachModel.setAttPath(file.getAbsolutePath());
				BaseHelper.getInstance().openAttach(mContext, attachModel);
				dismiss();
				break;
			case R.id.pop_cancel:
				dismiss();
				break;
			}
		}

	}

	/**
	 * 拍照，保存到应用的基础目录
	 */
	private void takePhoto() {
		// 判断sd卡状态
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Creates the base directory if needed and passes EXTRA_OUTPUT, so the camera writes
			// the full picture to photofile for the save task to read.
			Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fileName = "zhhblsnt" + dateFormat.format(new Date()) + ".jpg";
			File baseDir = new File(filePath);
			if (!baseDir.exists()) {
				baseDir.mkdirs();
			}
			photofile = new File(filePath, fileName);
			photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
			startActivityForResult(photoIntent, TAKE_PHOTOS);
		} else {
			Toast.makeText(mContext, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onNetStateChanged(boolean netState) {
		baseTitleBar.setNetWorkState(netState);
	}

	/**
	 * Bound to the main looper so upload progress can be posted from any thread; only
	 * MSG_WHAT_PROGRESS is handled.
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
		}
	};

}
