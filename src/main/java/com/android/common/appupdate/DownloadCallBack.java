package com.android.common.appupdate;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 功能包括：进度回调、成功、失败
 * 
 */
public abstract class DownloadCallBack extends RequestCallBack<File> {
	/**
	 * 重新下载时回调
	 */
	public void onReDownload() {
	};

	/**
	 * 返回文件的总大小。开发者可以设置下载进度
	 * 
	 * @param fileTotalSize
	 */
	public void onFileTotalSizeReturned(long fileTotalSize) {
	};

	/**
	 * 文件已经下载完毕时回调
	 */
	public void downloadHasBeenCompleted() {
	}

}
