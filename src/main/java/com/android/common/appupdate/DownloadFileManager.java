/*
 * Starts one file download at a time through a shared instance, either at once or after the user
 * taps the button of a non-cancelable progress dialog. downLoad stores the context, save path and
 * option flags in fields. It drops the request if the URL equals tempUpdateUrl, the URL of a
 * download still counted as running. Otherwise it gets a downloader from DownloaderFileFactory,
 * starts it and installs a callback that forwards progress, success and failure to the optional
 * OnDownloadStatusListener. Success clears tempUpdateUrl and failure deletes the file; on the
 * dialog and direct paths both also close the dialog and stop the downloader.
 */
package com.android.common.appupdate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.android.iss.common.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

@SuppressLint("HandlerLeak")
public class DownloadFileManager {

	private static final int DOWNLOAD_FAIL = 0x123;
	private static final int REQUEST_NO = 0x234;
	/** 下载中 */
	private static final int DOWN_LOAD = 0x125;

	private static final String TAG = "DownloadFileManager";

	/**
	 * Created lazily by getInstance and shared by every caller, so the fields below hold the
	 * settings of the most recent downLoad call.
	 */
	private static DownloadFileManager mDownloadFileManager = null;

	/**
	 * Copied from the latest downLoad call and read again when the download callbacks fire, so a
	 * newer call changes how an earlier download reports.
	 */
	private boolean isToast;

	private boolean isDialog;

	private boolean isCustomDialog;

	private Context mContext;

	private String savePath;

	private FileParams params;

	private DownloaderFile mDownloader;

	/**
	 * URL of the download counted as running, empty for none: downLoad sets it and success clears
	 * it. A later downLoad also clears it when no file exists at savePath, which is what lets a
	 * URL run again after a failure deleted its file.
	 */
	private String tempUpdateUrl = "";
	
	/** 提示对话框 */
	private Dialog noticeDialog;
	
	/** 下载对话框 */
	Dialog downDialog = null;

	/** 下载状态监听 */
	private OnDownloadStatusListener onDownloadStatusListener;

	private DownloadFileManager() {
	}

	/**
	 * (单例模式)
	 */
	public static DownloadFileManager getInstance() {
		if (null == mDownloadFileManager) {
			mDownloadFileManager = new DownloadFileManager();
		}
		return mDownloadFileManager;
	}

	/**
	 * 专用下载apk
	 * 
	 * @param mContext
	 * @param isToast
	 *            是否提示
	 * @param isDialog
	 *            是否弹出框
	 * @param isCustomDialog
	 * @param isNotify
	 *            是否通知栏下载
	 */
	public void downLoad(Context mContext, final String savePath,
			final String downUrl, boolean isToast, boolean isDialog,
			boolean isCustomDialog, boolean isNotify) {
		this.mContext = mContext;
		this.isToast = isToast;
		this.savePath = savePath;
		this.isDialog = isDialog;
		this.isCustomDialog = isCustomDialog;
		if (null == mDownloadFileManager) {
			throw new NullPointerException("调用该方法前，必须先调用getInstance()方法。");
		}

		// An empty path leaves nowhere to save; the toast appears only when toasts were requested.
		if (null == savePath || "".equals(savePath)) {
			if (this.isToast) {
				ToastUtil.showToast(mContext, "无法下载安装文件，请检查SD卡是否挂载");
			}
			return;
		}
		/**
		 * 文件存在，判断是否为正常文件，如果不是文件删除后重新下载。 该条件也可以避免不同接口调用相同的业务导致。
		 */
		File tempFile = new File(savePath);
		if (tempFile.exists()) {
			// An existing file with no downloader held is left over from an earlier run and is
			// deleted so the download starts clean; with a downloader held the file is left in
			// place.
			if (tempFile.isFile() && null == mDownloader) {
				Log.i(TAG, "删除后再下载");
				deleteApk(savePath);
			}
		} else {
			// With no file on disk nothing is counted as running, so the duplicate guard is reset.
			tempUpdateUrl = "";
		}
		/**
		 * 不管是第一次下载或者是异常重新下载，都会进行初始化下载路径
		 * 防止同一个界面流程相同的方法调用请求，导致对同一个文件下载的冲突。
		 */
		if (tempUpdateUrl.equals(downUrl)) {
			Log.i(TAG, "相同的请求地址下载中不可重复请求");
			return;
		}
		// Recorded before the download starts, so a repeat call for this URL returns early until
		// success or a missing file clears it.
		tempUpdateUrl = downUrl;
	
		if (null == savePath || "".equals(savePath)) {
			return;
		}

		// The params and downloader are built anew unless the one held is still DownloaderFileFactory's
		// for this URL and save path; a stopped one (dropped from the factory) or one for another URL
		// or path is not reused.
		if (null == params || null == mDownloader || mDownloader != DownloaderFileFactory.getDownloader(downUrl)
				|| !savePath.equals(mDownloader.getFileSavePath())) {
			params = new FileParams(savePath, downUrl);
			/**
			 * 初始化下载器， 参数1：文件保存路径；参数2：远程文件地址
			 */
			mDownloader = DownloaderFileFactory.getDownloader(mContext, params);
		}
		if (isDialog) {
			showDownDialog("文件下载");
		} else {
			startDownload();
		}
	}

	/**
	 * 通知栏下载
	 * 
	 * @param downUrl
	 */
	private void showNotifyDownload(String downUrl) {
		// Starts the downloader and installs a callback that only forwards to the listener;
		// success clears tempUpdateUrl and failure deletes the file, but no dialog is closed and
		// the downloader is not stopped.
		Log.i(TAG, "通知栏下载");
		mDownloader.startDownload();
		mDownloader.setDownloadCallBack(new DownloadCallBack() {
			@Override
			public void onStart() {
				Log.i("download", "onStart()");
			}

			@Override
			public void onLoading(long total, long current, boolean isUpoloading) {
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onLoading(total, current);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				tempUpdateUrl = "";
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onSuccess(responseInfo);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				/**
				 * 删除文件
				 */
				deleteApk(savePath);
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onFailure(error, msg);
				}
			}
		});
	}

	/**
	 * 显示下载中的对话框
	 * 
	 * @param title
	 *            自定义参数
	 */
	private void showDownDialog(String title) {
		// Back and outside touches cannot dismiss this dialog, and nothing downloads until its
		// button is tapped; progressBar is assigned here, so only this path's callback draws on
		// it.
		downDialog = new Dialog(mContext,R.style.custom_dialog_style);
		downDialog.setContentView(R.layout.dwonload_dialog_layout);
		final TextView txt = (TextView) downDialog.findViewById(R.id.dialog_message);
		txt.setText(Html.fromHtml(title));
		final Button dialogButton = (Button) downDialog.findViewById(R.id.dwonload_btn);
		progressBar = (ProgressBar) downDialog.findViewById(R.id.update_progress);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 禁用默认对话框
				 */
				dialogButton.setClickable(false);
				dialogButton.setFocusable(false);
				// The button is disabled above so further taps cannot start the download again.
				dialogButton.setText("下载中...");
				progressBar.setVisibility(View.VISIBLE);
				/**
				 * 下载安装包
				 */
				downloadNewVersionApk(dialogButton);
			}
		});
		/** 不可取消 */
		downDialog.setCancelable(false);
		downDialog.show();
	}
	
	/**
	 * 关闭下载对话框
	 */
	private void closeDownDialog(){
		if(downDialog != null){
			downDialog.dismiss();
		}
		// stopDownload also removes the downloader from DownloaderFileFactory's map, so the next
		// downLoad builds a new one instead of reusing this reference.
		mDownloader.stopDownload();
	}
	
	private ProgressBar progressBar;

	/**
	 * 下载文件
	 */
	private void downloadNewVersionApk(final Button dialogButton) {
		mDownloader.startDownload();
		String fileSavePath = mDownloader.getFileSavePath();
		Log.i(TAG, "保存地址：" + fileSavePath);
		mDownloader.setDownloadCallBack(new DownloadCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Whole percent, truncated: 500 of 2000 bytes gives 25. The bar is left untouched
				// for a custom dialog.
				int percentage = Downloader.calculatePercentage(total, current);
				if(!isCustomDialog){
					progressBar.setProgress(percentage);
				}
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onLoading(total, current);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				tempUpdateUrl = "";
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onSuccess(responseInfo);
				}
				/**
				 * 隐藏进度条，防止进度条的显示在安装二次提示后的提示框
				 */
				progressBar.setVisibility(View.GONE);
				closeDownDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Deleting the file means the next downLoad finds none, which clears tempUpdateUrl
				// and lets the same URL run again.
				deleteApk(savePath);
				closeDownDialog();
				if (isToast) {
					ToastUtil.showToast(mContext, "下载失败");
				}
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onFailure(error, msg);
				}
			}
		});
	}

	/**
	 * 开始下载文件
	 */
	private void startDownload() {
		// Path taken without a dialog; closeDownDialog is still called on success and failure,
		// dismissing downDialog if one remains from an earlier dialog download.
		mDownloader.startDownload();
		String fileSavePath = mDownloader.getFileSavePath();
		Log.i(TAG, "保存地址：" + fileSavePath);
		mDownloader.setDownloadCallBack(new DownloadCallBack() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// The percentage is only logged here; no progress bar is touched.
				int percentage = DownloaderFile.calculatePercentage(total, current);
				Log.i(TAG, "下载百分比：" + percentage);
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onLoading(total, current);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				tempUpdateUrl = "";
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onSuccess(responseInfo);
				}
				closeDownDialog();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				deleteApk(savePath);
				closeDownDialog();
				if (isToast) {
					ToastUtil.showToast(mContext, "下载失败");
				}
				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onFailure(error, msg);
				}
			}
		});
	}

	/**
	 * Every callback path checks the listener for null, so registering one is optional.
	 */
	public interface OnDownloadStatusListener {

		public void onLoading(long total, long current);

		public void onSuccess(ResponseInfo<File> responseInfo);

		public void onFailure(HttpException error, String msg);
	}

	public void setOnDownloadStatusListener(
			OnDownloadStatusListener mOnDownloadStatusListener) {
		this.onDownloadStatusListener = mOnDownloadStatusListener;
	}

	/** 删除文件 */
	private boolean deleteApk(String filePath) {
		// Only a regular file at a non-empty path is deleted; otherwise the result is false.
		if (!"".equals(filePath)) {
			File file = new File(filePath);

			if (file.exists() && file.isFile()) {
				file.delete();
				Log.i(TAG, "删除文件成功");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否下载
	 * @return 是否下载
	 */
	public boolean isDownload(){
		// True from the moment downLoad accepts a URL until success clears it or a later call
		// finds the file gone, so a failed download still reads as running until then.
		return (!"".equals(tempUpdateUrl));
	}
}
