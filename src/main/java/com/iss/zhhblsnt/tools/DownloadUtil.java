/*
 * Wraps one NetFileManager download. The constructor fixes the url, target path and listener.
 * startDownload turns the manager's callbacks into progress updates and a single completion code.
 */
package com.iss.zhhblsnt.tools;

import com.android.common.utils.NetFileManager;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

/**
 * 下载一个文件到指定路径，进度和结果通过DownLoadProgressListener返回
 */
public class DownloadUtil {

	/** 下载成功 */
	public static final int DOWNLOAD_SUCCESS = 16;
	/** 下载失败 */
	public static final int DOWNLOAD_FAILED = 17;

	private String url;
	private String path;
	/**
	 * Must be non-null, because every callback below calls it without a check.
	 */
	private DownLoadProgressListener listener;

	public interface DownLoadProgressListener {
		/** @param progress 百分比 */
		void onDownloadProgress(int progress);

		/** @param code DOWNLOAD_SUCCESS或DOWNLOAD_FAILED */
		void onDownloadCompleted(int code);
	}

	public DownloadUtil(String url, String path, DownLoadProgressListener listener) {
		this.url = url;
		this.path = path;
		this.listener = listener;
	}

	public void startDownload() {
		NetFileManager.OnDownloadCallback callback = new NetFileManager.OnDownloadCallback() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(int progress) {
				listener.onDownloadProgress(progress);
			}

			@Override
			public void onSuccess(ResponseInfo<File> fileDownloadResult) {
				listener.onDownloadCompleted(DOWNLOAD_SUCCESS);
			}

			@Override
			public void onFailure(String error) {
				listener.onDownloadCompleted(DOWNLOAD_FAILED);
			}
		};
		NetFileManager manager = new NetFileManager();
		// The same callback object is both registered on the manager and passed to downloadFile.
		manager.OnDownloadCallback(callback);
		manager.downloadFile(url, path, callback);
	}
}
