/*
 * Downloads one URL to one file with xUtils HttpUtils, resuming a partial file, and mirrors each
 * stage into a DownloadStateRecorder, a Notifier and an optional DownloadCallBack. startDownload
 * reads the recorded flags to decide whether to delete the file, reset the flags, open a new
 * request, or only report that the file is already complete. Network failures, and a finished file
 * whose size disagrees with the expected total, go through the Handler. It marks the failure and,
 * unless retry is turned off, calls startDownload again, where the failure flag makes it delete
 * the file and start over. pauseDownload cancels the request; stopDownload also drops this
 * downloader from DownloaderFactory.
 */
package com.android.common.appupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class Downloader {

    private final boolean DEBUG = true; // 是否输出调试信息
    /**
     * Read by the handler on each failure message; when false the failure is recorded and notified
     * but not retried.
     */
    private boolean failToReDownload = true; // 下载失败自动重新下载，default->true
    private final int DOWNLOAD_FAIL = -1;
    
    private DownloadStateRecorder mDownloadStateRecorder;
    private HttpUtils mDownloadUtils;
    private HttpHandler<File> mDownloadHandler;
    private FileParams mFileParams;
    private Notifier mNotifier;
    private Context context;

    /**
     * notifyID comes from DownloaderFactory, which gives each new downloader a distinct value.
     */
    public Downloader(Context context, FileParams fileParams, int notifyID) {
    	this.context = context;
    	log("创建下载器：(NotifyId->" + notifyID + ")");
        this.mFileParams = fileParams;
        mNotifier = new Notifier(context, notifyID, mFileParams);
        log("创建通知消息处理对象：(" + mNotifier + ")");
        // The recorder is keyed by URL, so flags written by an earlier process for the same URL
        // are seen here.
        mDownloadStateRecorder = new DownloadStateRecorder(context, mFileParams.mFileURL);
        log("创建下载状态记录对象：(" + mDownloadStateRecorder + ")");
        log("下载地址： " + mFileParams.mFileURL);
        log("保存路径： " + mFileParams.mFileSavePath);
    }
    
    /**
     * 下载状态回调接口
     */
    private DownloadCallBack mDownloadCallBack;

    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
        this.mDownloadCallBack = downloadCallBack;
    }

    /**
     * 是否下载失败自动重新下载
     */
    public void setFailToReDownload(boolean isFailToReDownload) {
        this.failToReDownload = isFailToReDownload;
    }

    public static final int DOWNLOAD_STATE = 74565;
    /** 开始下载 */
    public static final int STATE_START = 1;
    /** 停止下载 */
    public static final int STATE_STOP = 2;
    /** 下载中 */
    public static final int STATE_LOADING = 3;
    /** 下载失败 */
    public static final int STATE_FAIL = 4;
    /** 重新下载 */
    public static final int STATE_REDOWNLOAD = 5;
    /** 下载成功 */
    public static final int STATE_SUCCESS = 6;

    public static final String DOWNLOAD_ACTION = "anhry.action.DOWNLOAD_FILE";

	/**
	 * Built without a Looper argument, so it runs messages on the Looper of the thread that
	 * constructed this Downloader.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    mDownloadStateRecorder.setDownloadFailure(true);
                    mNotifier.notifyFail();
                    // 重新下载
                    if (failToReDownload) {
                        log("已开启失败自动重新下载功能，重新下载...");
                        // The failure flag set just above makes startDownload delete the file and
                        // clear the flags, so the retry fetches the whole file again.
                        startDownload();
                        mNotifier.notifyRedownload();
                        if (mDownloadCallBack != null)
                            mDownloadCallBack.onReDownload();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 开始下载
     */
	public void startDownload() {
        // 文件存在且上次下载已标记为失败时，先删除该文件
        File downloadFile = new File(mFileParams.mFileSavePath);
        // Example: a failed run leaves the file and isDownloadFailure true, so the file is deleted
        // here and the block below resets the flags. A delete that fails throws
        // NullPointerException naming the path.
        if (downloadFile.exists() && mDownloadStateRecorder.isDownloadFailure()) {
            log("文件存在，并且标记为下载失败，现在执行删除文件的操作");
            String fileSavePath = mFileParams.mFileSavePath;
            boolean delete = downloadFile.delete();
            if (!delete)
                throw new NullPointerException("删除" + fileSavePath + "失败,请确定文件保存路径是否正确！最后需包含文件名包括后缀");
        }

        // 如果文件不存在或曾经下载失败(初始化状态)，则重新初始化
        if (!downloadFile.exists() || mDownloadStateRecorder.isDownloadFailure()) {
            log("文件存在(" + downloadFile.exists() + ")，或下载失败(" + mDownloadStateRecorder.isDownloadFailure() + ")" + "，初始化下载状态。");
            // Missing parent folders are created, then the flags are cleared so the request below
            // starts from a blank state.
            File downloadFileParent = downloadFile.getParentFile();
            if (!downloadFileParent.exists()) {
                downloadFileParent.mkdirs();
                log("父路径不存在，已创建");
            }
            mDownloadStateRecorder.init();
        }

        log("下载状态：(完成：" + mDownloadStateRecorder.isDownloadSuccess() + "、正在下载：" + mDownloadStateRecorder.isDownloading() + ")");
        // 未下载完成并不再处于下载中
        // A downloading flag left by a killed process (this instance has no request yet) does not count.
        if (!mDownloadStateRecorder.isDownloadSuccess() && (!mDownloadStateRecorder.isDownloading() || mDownloadHandler == null)) {
            // A new request opens only if the file is not complete and no request from this
            // instance is running, so a second call during a download does nothing.
            // HttpUtils.download is asked to resume into the existing file (true) and not rename
            // it (false).
            mDownloadUtils = new HttpUtils();
            mDownloadHandler = mDownloadUtils.download(mFileParams.mFileURL, mFileParams.mFileSavePath, true, false, new RequestCallBack<File>() {

                @Override
                public void onStart() {
                    log("下载开始...");
                    mNotifier.notifyStart();
                    if (mDownloadCallBack != null)
                        mDownloadCallBack.onStart();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    log("下载进行中..." + current + "/" + total);
                    mDownloadStateRecorder.setDownloading(true);// 依然在下载中
                    // Hands total to FileParams before the check below reads mTotalSize.
                    setFileTotalSize(total);// 首次下载设置文件实际大小
                    
                    /*
                     * 检查此次下载总大小和系统保存的上一次下载总大小是否一致
                     * 如果不一致，则说明上一次下载异常！停止下载，设置当前下载失败，重新下载。
                     */
                    if (total != mFileParams.mTotalSize) {
                        // A reported total that differs from mTotalSize cancels the request, marks
                        // failure and starts again, which deletes the file and downloads from
                        // zero; this progress is not passed on.
                        log("下载过程中发生异常");
                        pauseDownload();
                        mDownloadStateRecorder.setDownloadFailure(true);
                        mNotifier.notifyFail();
                        startDownload();
                        mNotifier.notifyRedownload();
                    } else {
                    	mNotifier.notifyLoading(total, current, isUploading);
                        if (mDownloadCallBack != null)
                            mDownloadCallBack.onLoading(total, current, isUploading);
                    }
                }

                @Override
                public void onCancelled() {
                    super.onCancelled();
                    log("下载被停止");
                    mDownloadStateRecorder.setDownloading(false);// 下载结束
                    mNotifier.notifyStop();
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    log("下载完成");
                    mDownloadStateRecorder.setDownloading(false);// 下载结束

                    // 检查本地文件大小跟下载完成之后得到的总大小，是否一致
                    // 一致则下载成功，否则下载失败。
                    if (!checkFileSize(responseInfo)) {
                        mDownloadStateRecorder.setDownloadSuccess(false);
                        // Posting to the handler runs the same failure path as a network error,
                        // including the automatic retry.
                        handler.sendEmptyMessage(DOWNLOAD_FAIL);
                        return;
                    }
                    mDownloadStateRecorder.setDownloadSuccess(true);
                    mNotifier.notifySuccess();
                    if (mDownloadCallBack != null)
                        mDownloadCallBack.onSuccess(responseInfo);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    log("下载失败" + msg);
                    // The retry is only queued here; the flag writes and the callback below run in
                    // this method either way.
                    handler.sendEmptyMessage(DOWNLOAD_FAIL);
                    mDownloadStateRecorder.setDownloading(false);// 下载结束
                    mDownloadStateRecorder.setDownloadSuccess(false);
                    if (mDownloadCallBack != null)
                        mDownloadCallBack.onFailure(error, msg);
                }
            });
        }

        // Also reached when a later call finds the file already complete: no request is made and
        // the callback hears downloadHasBeenCompleted.
        if (mDownloadStateRecorder.isDownloadSuccess()) {
            if (mDownloadCallBack != null)
                mDownloadCallBack.downloadHasBeenCompleted();
        }
    }

    public String getDownloadFileURL() {
        return mFileParams.mFileURL;
    }

    public String getFileSavePath() {
        return mFileParams.mFileSavePath;
    }

    public long getFileTotalSize() {
        return mFileParams.mTotalSize;
    }

    /**
     * Float division then truncation: 999 of 1000 gives 99. A zero total gives 0 when current is
     * also 0 (NaN casts to 0) and Integer.MAX_VALUE otherwise (infinity casts to the maximum).
     */
    public static int calculatePercentage(long totalSize, long currentLength) {
        float tempcur = (float) currentLength;
        float tempsize = (float) totalSize;
        float percent = tempcur / tempsize;
        return (int) (percent * 100);
    }

    /**
     * 暂停下载
     */
    public void pauseDownload() {
        // Cancels the request but, unlike stopDownload, leaves this downloader registered in
        // DownloaderFactory.
        if (mDownloadHandler != null)
            mDownloadHandler.cancel();
    }

    public boolean isCancelled() {
        // Both this and isStopped report true before any request has been made.
        return (mDownloadHandler != null ? mDownloadHandler.isCancelled() : true);
    }

    public boolean isStopped() {
        return (mDownloadHandler != null ? mDownloadHandler.isCancelled() : true);
    }

    public HttpHandler.State getState() {
        // null until the first request is made.
        return (mDownloadHandler != null ? mDownloadHandler.getState() : null);
    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        if (mDownloadHandler != null)
            mDownloadHandler.cancel();
        DownloaderFactory.removeDownloader(mFileParams.mFileURL);
    }

    public void setFileTotalSize(long fileSize) {
        // FileParams receives the callback and recorder along with the size.
        mFileParams.setFileTotalSize(mDownloadCallBack, mDownloadStateRecorder, fileSize);
    }

    /**
     * 检查本地文件大小跟下载完成之后得到的总大小，是否一致
     */
    private boolean checkFileSize(ResponseInfo<File> responseInfo) {
        // result is the downloaded File, compared against the recorded total size when the server
        // gave one (0 or less: none).
        long length = responseInfo.result.length();
        log("本地文件大小：" + length + "/实际文件大小：" + mFileParams.mTotalSize);
        return mFileParams.mTotalSize <= 0 || length == mFileParams.mTotalSize;
    }

    private void log(String logStr) {
        // DEBUG is a constant true, so every message goes to Logcat tagged with the class's
        // canonical name.
        if (DEBUG)
            Log.d(getClass().getCanonicalName(), logStr);
    }

    /**
     * 只需要通知栏不需要具体实现进度监听 调用这个方法
     */
    public void donItShowNotify() {
    	// Only passes false to Notifier.isNotify; the download itself proceeds the same.
    	mNotifier.isNotify(false);
    }
}
