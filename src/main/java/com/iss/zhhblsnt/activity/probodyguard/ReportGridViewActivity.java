/*
 * Collects report attachments (camera photos, recorded videos and gallery images) into a grid and
 * keeps them in reportModels. setGridView binds the grid and its adapter. Tapping past the
 * existing attachments opens PopupWindows, which launches the camera, video recorder, gallery
 * picker or audio screen. onActivityResult hands each photo, video or gallery result to
 * SaveImageAddVedioTask, which writes a file under filePath and builds an AttachModel;
 * onPostExecute then appends it and refreshes the adapter. Tapping an existing attachment opens
 * DeletePopupWindow, whose callbacks open or remove that entry by position.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.BitmapUtil;
import com.android.common.utils.ToastUtil;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.ReportGridViewAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.models.probodyguard.AttachModel;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.views.DeletePopupWindow;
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
import java.util.List;

/**
 * Implements DeletePopupWindow.PopuListener so the delete popup can call back with the grid
 * position of the tapped attachment.
 */
public class ReportGridViewActivity extends BaseActivity implements DeletePopupWindow.PopuListener {

	/**
	 * 视频
	 */
	public final static int RECORD_VIDEOS = 3;
	/**
	 * 拍照
	 */
	public final static int TAKE_PHOTOS = 2;
	/**
	 * 相册
	 */
	public final static int GALLERY_PHOTO = 4;
	/**
	 * 录音
	 */
	public final static int TAKE_AUDIO = 5;
	/**
	 * Used as the context for the adapter, the add popup and the audio intent; the audio branch
	 * casts it to ReportActivity, so it must hold that activity.
	 */
	public Context mContext;
	public static final int CHENGE_LOCATION = 1;
	

	/**
	 * Set by takePhoto before the camera starts and read by the save task on TAKE_PHOTOS, because
	 * the camera writes to this file and not into the result intent.
	 */
	private File photofile;
	private DateFormat dateFormat ;
	/**
	 * Backing list for the grid; positions below its size are attachments, and any later position
	 * is treated as the add cell.
	 */
	private List<AttachModel> reportModels ;
	private ScrollGridView reportGridView;
	private ReportGridViewAdapter gridViewAdapter ;
	private View layout;
	/**
	 * savePath is built by plain string concatenation with this value, so it needs its trailing
	 * separator for saved files to land inside the directory.
	 */
	private String filePath ;
	
	public List<AttachModel> getReportModels() {
		return reportModels;
	}
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		// Names are "zhhblsnt" plus month, day, 12-hour hour, minute and second, e.g. 14:05:09 on
		// 3 March gives "zhhblsnt0303020509" (hh turns 14 into 02).
		dateFormat = new SimpleDateFormat("MMddhhmmss");
		reportModels = new ArrayList<AttachModel>();
	}

	@Override
	protected void setUpView() {
		
	}
	
	/**
	 * Must be called before any tap or capture result, since the click listener, adapter and
	 * filePath all come from here; isRead is only passed on to the adapter.
	 */
	public void setGridView(ScrollGridView reportGridView,
			View layout,boolean isRead) {
		this.reportGridView = reportGridView;
		this.layout = layout;
		this.filePath = ZHHBLSNTApplication.getBasePath();
		gridViewAdapter = new ReportGridViewAdapter(mContext, isRead);
		this.reportGridView.setAdapter(gridViewAdapter);
		setMyListener();
    }
	
    protected void setMyListener() {
    	reportGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

    		@Override
    		public void onItemClick(AdapterView<?> parent,View view, final int pos,long id){
    			// A position inside the list means an existing attachment, so the view/delete
    			// popup opens; any other position opens the add menu instead.
    			if(reportModels.size() > pos) {
    				DeletePopupWindow deletePopu = new DeletePopupWindow(ReportGridViewActivity.this,parent,pos);
    				deletePopu.setListener(ReportGridViewActivity.this);
    			}else {
    				// The soft keyboard is hidden first so it does not sit over the
    				// bottom-anchored popup.
    				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    				imm.hideSoftInputFromWindow(reportGridView.getWindowToken(), 0);
    				new PopupWindows(mContext, layout,filePath);
    			}
    		}
        });
    	baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// resultCode is not read here; each file name is stamped at the moment the result arrives,
    	// and TAKE_AUDIO has no case, so such a result reaching this activity is ignored.
    	switch (requestCode) {
    		case TAKE_PHOTOS:  	
    			String photoFileName = "zhhblsnt" + dateFormat.format(new Date())
    					+ ".jpg";
    			
    			SaveImageAddVedioTask saveImageTask = new SaveImageAddVedioTask(requestCode, data,
    					photoFileName);
    			saveImageTask.execute();
    			break;
    		case RECORD_VIDEOS:
    			String fileName = "zhhblsnt" + dateFormat.format(new Date());
    			String videofile = fileName + "." + "mp4";
    			SaveImageAddVedioTask saveVideoTask = new SaveImageAddVedioTask(requestCode, data,
    					videofile);
    			saveVideoTask.execute();
    			break;
    		// Only the gallery needs the intent to be non-null up front; a camera photo is read
    		// back from photofile instead.
    		case GALLERY_PHOTO:
    			if (data != null) {
    				String photoName = "zhhblsnt" + dateFormat.format(new Date())
    						+ ".jpg";
    				SaveImageAddVedioTask saveGalleryTask = new SaveImageAddVedioTask(requestCode, data, photoName);
    				saveGalleryTask.execute();
    			}
    			break;
    		default:
    			break;
    		}
	}
    
    /**
     * Shows itself from its constructor at the bottom of the parent view, and any click on one of
     * its items dismisses it afterwards.
     */
    public class PopupWindows extends PopupWindow implements android.view.View.OnClickListener {

    	private TextView takePhoto, video, openPhoto, cancel,addAudio;
    	private Intent photoIntent;
    	private Intent videoIntent;
    	private String filePath;

    	public PopupWindows(Context mContext, View parent,String filePath) {
    		super(mContext);
    		this.filePath = filePath;
    		View view = View.inflate(mContext, R.layout.layout_probodyguard_popupwindows, null);
    		view.startAnimation(AnimationUtils.loadAnimation(mContext,  R.anim.pop_enter));
    		takePhoto = (TextView) view.findViewById(R.id.pop_takephoto);
    		addAudio = (TextView) view.findViewById(R.id.pop_record);
    		video = (TextView) view.findViewById(R.id.pop_video);
    		openPhoto = (TextView) view.findViewById(R.id.pop_picture);
    		cancel = (TextView) view.findViewById(R.id.pop_cancel);
    		this.setWidth(LayoutParams.FILL_PARENT);
    		this.setHeight(LayoutParams.FILL_PARENT);
    		this.setAnimationStyle(R.style.popuwindowstyle);
    		// 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener
    		this.setBackgroundDrawable(new BitmapDrawable());

    		this.setFocusable(true);
    		this.setOutsideTouchable(true);

    		this.setContentView(view);
    		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    		update();
    		setListener();
    	}
    	private void setListener(){
    		takePhoto.setOnClickListener(this);
    		addAudio.setOnClickListener(this);
    		video.setOnClickListener(this);
    		openPhoto.setOnClickListener(this);
    		cancel.setOnClickListener(this);
    	}

    	@Override
    	public void onClick(View v) {
    		// pop_cancel has no case of its own, so it only reaches the dismiss below.
    		switch (v.getId()) {
    			case R.id.pop_video:
    				recordVideo();
    				break;
    			case R.id.pop_record:
    				Intent intent = new Intent(mContext, AudioActivity.class);
    				((ReportActivity) mContext).startActivityForResult(intent, TAKE_AUDIO);
    				break;
    			case R.id.pop_takephoto:
    				takePhoto();
    				break;
    			case R.id.pop_picture:
    				doPickPhotoFromGallery();
    				break;
    			default:
    				break;
    		}
    		dismiss();
    	}
    	/**
    	 * Needs mounted external storage; it creates the directory if absent and passes
    	 * EXTRA_OUTPUT so the camera saves the full image into photofile.
    	 */
    	private void takePhoto() {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				String fileName = "zhhblsnt" + dateFormat.format(new Date())
						+ ".jpg";
				File file = new File(filePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				photofile = new File(filePath, fileName);
				photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photofile));
				startActivityForResult(photoIntent, TAKE_PHOTOS);
			} else
				Toast.makeText(ReportGridViewActivity.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}

		private void recordVideo() {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Per MediaStore, EXTRA_VIDEO_QUALITY 1 requests high quality and 0 low.
				videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(videoIntent, RECORD_VIDEOS);
			} else
				Toast.makeText(ReportGridViewActivity.this, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
		}

		/**
		 * Has no storage check here; the picked image is decoded and re-saved under filePath later
		 * by the task.
		 */
		protected void doPickPhotoFromGallery() {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, GALLERY_PHOTO);
		}
    }
    
    /**
     * Runs the file work off the UI thread and returns an AttachModel, or null on any failure,
     * which onPostExecute turns into an error toast.
     */
    private class SaveImageAddVedioTask extends AsyncTask<Void, Void, AttachModel> {
    	private int requestCode;
    	private Intent data;
    	private String attFileName ;

    	public SaveImageAddVedioTask(int requestCode, Intent data,String attFileName) {
    		this.requestCode = requestCode;
    		this.data = data;
    		this.attFileName = attFileName;
    	}

    	@Override
    	protected AttachModel doInBackground(Void... params) {

    		AttachModel imageModel;
			Context mContext = ReportGridViewActivity.this;
    		String savePath = filePath + attFileName ;
    		if (requestCode == RECORD_VIDEOS) {
    			if (data == null) {
    				imageModel = null;
    			} else {
    				File video_gp = new File(savePath);
    				try {
    					Uri uri = data.getData();
    					if (uri != null) {
    						AssetFileDescriptor videoAsset = getContentResolver()
    						.openAssetFileDescriptor(uri, "r");
    						InputStream in = videoAsset.createInputStream();
    						OutputStream out = new FileOutputStream(video_gp);
    						// The content is copied in 32 KB chunks; the loop stops once read
    						// returns -1 at end of stream.
    						byte[] buf = new byte[32 * 1024];
    						int len;
    						while ((len = in.read(buf)) > 0) {
    							out.write(buf, 0, len);
    						}
    						in.close();
    						out.close();
    						// Every "mp4" in the path is replaced, e.g.
    						// ".../zhhblsnt0303020509.mp4" becomes ".../zhhblsnt0303020509.jpg".
    						String bitmapPath = savePath.replace("mp4", "jpg");
    						// The thumbnail is taken from the local copy, so the copy must be
    						// complete and its streams closed before this call.
    						Bitmap bm = ThumbnailUtils.createVideoThumbnail(savePath,
    								Images.Thumbnails.MICRO_KIND);
    						boolean flag = BitmapUtil.saveImage(bm, bitmapPath, false);
    						if (!flag) {
    							Log.e("SaveImageTask", "Save bitmap error!");
    							return null;
    						} else {
    							imageModel = new AttachModel();
    							imageModel.setAttSuffix("mp4");
    							imageModel.setAttPath(savePath);
    							imageModel.setAttFilename(attFileName);
    							imageModel.setThumbnailParh(bitmapPath);
    							return imageModel;
    						}
    					} else {
    						imageModel = null;
    					}
    				} catch (FileNotFoundException e) {
    					e.printStackTrace();
    					imageModel = null;
    				} catch (IOException e) {
    					e.printStackTrace();
    					imageModel = null;
    				}
    			}
    		}else {
    			// Held strongly until saved; a weak reference could be cleared before the save.
    			Bitmap bitmap = null;
    			try {
    				int degree = 0 ;
    				boolean rotaFlag = false ;
    				if (requestCode == TAKE_PHOTOS) {
    					Uri uri = Uri.fromFile(photofile);
    					String filePath = photofile.getPath();
    					degree = readPictureDegree(filePath);
    					// Only a 90-degree EXIF orientation triggers rotation; 180 and 270 are
    					// saved as decoded.
    					if(degree == 90){
    						rotaFlag = true ;
    					}else {
    						rotaFlag = false ;
    					}
    					// Files over 1 MB are decoded with the 1024*1000 limit; smaller ones are
    					// loaded whole through their file URI.
    					if (checkFileBigSize(filePath)) {
    						bitmap = BitmapUtil.getBitmapfromSdcardDepressed(filePath,1024* 1000);
    					} else {
    						bitmap = BitmapUtil.getBitmapFromUri(uri, mContext);
    					}
    					
    				} else if (requestCode == GALLERY_PHOTO) {
    					Uri uri = data.getData();
    					if(uri != null){
    						// The gallery URI is resolved to a file path so its EXIF orientation
    						// can be read and the image decoded from disk.
    						String filePath = getRealPathFromURI(uri);
    						 degree = readPictureDegree(filePath);
    						 if(degree == 90){
    							 rotaFlag = true ;
    						 }else {
    							 rotaFlag = false ;
    						 }
    						 bitmap = BitmapUtil.getBitmapfromSdcardDepressed(filePath,1024* 1000);
    					}else {
    						// With no URI, the bitmap is taken from the "data" extra of the result
    						// bundle.
    						Bundle bundle = data.getExtras();
    						if (bundle != null) {
    							bitmap = (Bitmap) bundle.get("data");
    						}
    					}
    				}
    				// bitmap is set in the same branch that sets rotaFlag, so it is not null
    				// here.
    				if(rotaFlag){
    					bitmap = BitmapUtil.rotaingImage(90, bitmap);
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    				return null;
    			}
    			if (bitmap == null) { 
    				return null;
    			}
    			
    			
    			// For images the saved file also serves as its own thumbnail.
    			boolean flag = BitmapUtil.saveImage(bitmap, savePath, false);
    			if (!flag) {
    				imageModel = null;
    			} else {
    				imageModel = new AttachModel();
    				imageModel.setAttPath(savePath);
    				imageModel.setAttFilename(attFileName);
    				imageModel.setAttSuffix("jpg");
    				imageModel.setThumbnailParh(savePath);
    			}
    		}
    		return imageModel;
    	}

    	@Override
    	protected void onPostExecute(AttachModel result) {
    		super.onPostExecute(result);
    		
    		if (result == null) {
    			ToastUtil.showShortToast(ReportGridViewActivity.this, R.string.event_pub_input_file_error);
    		} else {
    			
    			reportModels.add(result);
    			gridViewAdapter.setFiles(reportModels);
    			
    		}
    	}
    	/**
    	 * Reads the MediaStore DATA column of the first row; it returns null if the query yields
    	 * no row.
    	 */
    	public String getRealPathFromURI(Uri contentUri) {  
    		  String res = null;  
    		  String[] proj = { Images.Media.DATA };  
    		  Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);  
    		  if (cursor.moveToFirst()) {  
    		    int column_index = cursor.getColumnIndexOrThrow(Images.Media.DATA);  
    		    res = cursor.getString(column_index);  
    		  }  
    		  cursor.close();  
    		  return res;  
    		} 
    	/**
    	 * Maps the EXIF orientation tag to degrees; a missing tag or an unreadable file gives 0.
    	 */
    	protected int readPictureDegree(String path) {
    		
    		int degree = 0;
    		try {
    			ExifInterface exifInterface = new ExifInterface(path);
    			int orientation = exifInterface.getAttributeInt(
    					ExifInterface.TAG_ORIENTATION,
    					ExifInterface.ORIENTATION_NORMAL);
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
    
    /**
     * Returns true only for an existing file larger than 1,048,576 bytes, e.g. 1,048,577 bytes
     * gives true and exactly 1 MB gives false.
     */
    public boolean checkFileBigSize(String filePath) {
		File file = new File(filePath);
		// 获取文件大小
		if (file.exists() && (file.length() > 1024 * 1024)) {
			// 超过 1MB
			return true;
		} else {
			return false;
		}
	}
    @Override
    protected void onNetStateChanged(boolean on)
    {
    	baseTitleBar.setNetWorkState(on);
    }
    

	@Override
	public void lookListener(int position) {
		// The position comes from the delete popup and indexes reportModels directly.
		AttachModel attachModel = reportModels.get(position);
		BaseHelper.getInstance().openAttach(mContext, attachModel);
	}
	@Override
	public void deleteListener(int position) {
		// Removing by index shifts every later attachment down one, which is why the adapter is
		// given the list again right after.
		reportModels.remove(position);
		gridViewAdapter.setFiles(reportModels);
	}
}
