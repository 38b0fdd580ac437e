/*
 * Downloads one URL to one local file with xUtils HttpUtils, keeping finished, running and failed
 * flags in a DownloadStateRecorder and relaying events to an optional DownloadCallBack.
 * startDownload uses the file on disk and those flags to decide whether to clear old data and
 * whether to issue a request. The request callback updates the flags and records the first
 * reported total in the shared FileParams. On failure, or on a size mismatch, it posts
 * DOWNLOAD_FAIL to the handler, which marks the failure and, while failToReDownload is set, calls
 * startDownload again. pauseDownload only cancels the request; stopDownload also drops this
 * instance from DownloaderFileFactory.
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

public class DownloaderFile {
    private final boolean DEBUG = true;

    public static final int DOWNLOAD_STATE = 74565;
    public static final String DOWNLOAD_ACTION = "anhry.action.DOWNLOAD_FILE";
    /**
     * Codes that Notifier puts under the "DOWNLOAD_STATE" broadcast extra; this class never reads
     * them itself.
     */
    public static final int STATE_START = 1;
    public static final int STATE_STOP = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_FAIL = 4;
    public static final int STATE_REDOWNLOAD = 5;
    public static final int STATE_SUCCESS = 6;

    private Context context;
    private DownloadCallBack mDownloadCallBack;
    private FileParams mFileParams;
    private DownloadStateRecorder mDownloadStateRecorder;
    private HttpUtils mDownloadUtils;
    private HttpHandler<File> mDownloadHandler;
    /**
     * On by default, so a failed or size-mismatched download restarts unless
     * setFailToReDownload(false) is called.
     */
    private boolean failToReDownload = true;

    private static final int DOWNLOAD_FAIL = -1;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so
     * failure handling and the restart run there, queued after the callback that posted the
     * message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DOWNLOAD_FAIL:
                    // The failure flag is set before startDownload so that call deletes the
                    // partial file and takes the reinitialise path.
                    mDownloadStateRecorder.setDownloadFailure(true);
                    if (failToReDownload) {
                        log("已开启失败自动重新下载功能，重新下载...");
                        startDownload();
                        if (mDownloadCallBack != null) {
                            // onReDownload fires only after startDownload has returned, so it
                            // follows any onStart raised inside that call.
                            mDownloadCallBack.onReDownload();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public DownloaderFile(Context context, FileParams fileParams) {
        this.context = context;
        this.mFileParams = fileParams;
        // The recorder is built from the context and the URL alone; the save path plays no part in
        // it.
        mDownloadStateRecorder = new DownloadStateRecorder(context,
                this.mFileParams.mFileURL);
        log("创建下载状态记录对象：(" + mDownloadStateRecorder + ")");
        log("下载地址： " + mFileParams.mFileURL);
        log("保存路径： " + mFileParams.mFileSavePath);
    }

    public void setDownloadCallBack(DownloadCallBack downloadCallBack) {
        this.mDownloadCallBack = downloadCallBack;
    }

    public void setFailToReDownload(boolean isReDownload) {
        failToReDownload = isReDownload;
    }

    /**
     * Order matters: a failed file is deleted first, then state is reset, then a request is issued
     * only if the recorder says neither finished nor running. A call while downloading or after
     * completion issues no new request; a running flag left by a killed process (this instance has
     * no request yet) does not count.
     */
    public void startDownload() {
        File file = new File(mFileParams.mFileSavePath);
        // A failed file is removed before anything else; if the delete fails, an unchecked
        // NullPointerException escapes to the caller, including when the call comes from the fail
        // handler or from onLoading.
        if (file.exists() && mDownloadStateRecorder.isDownloadFailure()) {
            log("文件存在，并且标记为下载失败，现在执行删除文件的操作");
            boolean deleteSuccess = file.delete();
            if (!deleteSuccess) {
                throw new NullPointerException(
                        "删除"
                                + mFileParams.mFileSavePath
                                + "失败,请确定文件保存路径是否正确！最后需包含文件名包括后缀");
            }
        }

        if (!file.exists() || mDownloadStateRecorder.isDownloadFailure()) {
            log("文件存在(" + file.exists() + ")，或下载失败("
                    + mDownloadStateRecorder.isDownloadFailure()
                    + ")，初始化下载状态。");
            // The save path needs a directory part, because getParentFile returns null for a bare
            // file name.
            File parentFiile = file.getParentFile();
            if (!parentFiile.exists()) {
                parentFiile.mkdirs();
                log("父路径不存在，已创建");
            }
            // Reinitialisation happens only here. An existing file with no failure mark keeps its
            // recorded state, so a finished download is reported as complete instead of being
            // fetched again.
            mDownloadStateRecorder.init();
        }

        log("下载状态：(完成：" + mDownloadStateRecorder.isDownloadSuccess() + "、正在下载："
                + mDownloadStateRecorder.isDownloading() + ")");
        if (!mDownloadStateRecorder.isDownloadSuccess()
                && (!mDownloadStateRecorder.isDownloading() || mDownloadHandler == null)) {
            mDownloadUtils = new HttpUtils();
            // The two flags are xUtils' autoResume (true: an existing partial file is continued)
            // and autoRename (false: the given save path is kept).
            mDownloadHandler = mDownloadUtils.download(mFileParams.mFileURL,
                    mFileParams.mFileSavePath, true, false,
                    new RequestCallBack<File>() {
                        @Override
                        public void onStart() {
                            log("下载开始...");
                            if (mDownloadCallBack != null) {
                                mDownloadCallBack.onStart();
                            }
                        }

                        @Override
                        public void onLoading(long total, long current,
                                boolean isUploading) {
                            log("下载进行中..." + current + "/" + total);
                            // The running flag is set on progress events, not in onStart.
                            mDownloadStateRecorder.setDownloading(true);
                            // Only the first total reaches mTotalSize, because FileParams ignores
                            // later calls. Example: the first event reports 1000 and a later one
                            // reports 1200, so the check below fails, the request is cancelled,
                            // failure is marked, and startDownload runs again.
                            setFileTotalSize(total);
                            if (total != mFileParams.mTotalSize) {
                                log("下载过程中发生异常");
                                // The request is cancelled first; then the failure flag makes the
                                // startDownload call below delete the file and reinitialise the
                                // recorder.
                                pauseDownload();
                                mDownloadStateRecorder
                                        .setDownloadFailure(true);
                                startDownload();
                                // Returning here keeps the mismatched progress from reaching the
                                // callback.
                                return;
                            }
                            if (mDownloadCallBack != null) {
                                mDownloadCallBack.onLoading(total, current,
                                        isUploading);
                            }
                        }

                        @Override
                        public void onCancelled() {
                            super.onCancelled();
                            log("下载被停止");
                            mDownloadStateRecorder.setDownloading(false);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> result) {
                            log("下载完成");
                            mDownloadStateRecorder.setDownloading(false);
                            boolean fileSizeEqual = checkFileSize(result);
                            // A mismatch raises neither onSuccess nor onFailure on the callback;
                            // it is visible only as onReDownload, and only when auto re-download
                            // is on.
                            if (!fileSizeEqual) {
                                mDownloadStateRecorder
                                        .setDownloadSuccess(false);
                                handler.sendEmptyMessage(DOWNLOAD_FAIL);
                            } else {
                                mDownloadStateRecorder.setDownloadSuccess(true);
                                if (mDownloadCallBack != null) {
                                    mDownloadCallBack.onSuccess(result);
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            log("下载失败" + msg);
                            // Unlike the size-mismatch path, this path also notifies the
                            // callback's onFailure, besides the queued retry.
                            handler.sendEmptyMessage(DOWNLOAD_FAIL);
                            mDownloadStateRecorder.setDownloading(false);
                            mDownloadStateRecorder.setDownloadSuccess(false);
                            if (mDownloadCallBack != null) {
                                mDownloadCallBack.onFailure(error, msg);
                            }
                        }
                    });
        }

        // A success already on record reports downloadHasBeenCompleted right away. A request
        // issued by this call reports its outcome later, through onSuccess.
        if (mDownloadStateRecorder.isDownloadSuccess()) {
            if (mDownloadCallBack != null) {
                mDownloadCallBack.downloadHasBeenCompleted();
            }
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
     * Float division, then truncation: total 200 and current 50 give 25. With total 0 the result
     * is Integer.MAX_VALUE when current is positive, and 0 when current is also 0.
     */
    public static int calculatePercentage(long total, long current) {
        return (int) ((float) current / total * 100);
    }

    /**
     * 暂停当前下载请求
     */
    public void pauseDownload() {
        // Does nothing before the first request. The recorder's running flag is cleared only when
        // xUtils calls onCancelled.
        if (mDownloadHandler != null) {
            mDownloadHandler.cancel();
        }
    }

    public boolean isCancelled() {
        if (mDownloadHandler != null) {
            return mDownloadHandler.isCancelled();
        }
        // True before any request exists, as if cancelled.
        return true;
    }

    public boolean isStopped() {
        // Gives the same answer as isCancelled.
        if (mDownloadHandler != null) {
            return mDownloadHandler.isCancelled();
        }
        return true;
    }

    /**
     * 返回当前下载请求的状态，尚未开始下载时为 null
     */
    public HttpHandler.State getState() {
        if (mDownloadHandler != null) {
            return mDownloadHandler.getState();
        }
        return null;
    }

    /**
     * 停止当前下载请求
     */
    public void stopDownload() {
        if (mDownloadHandler != null) {
            mDownloadHandler.cancel();
        }
        // Unlike pauseDownload, also removes this URL from DownloaderFileFactory.
        DownloaderFileFactory.removeDownloader(mFileParams.mFileURL);
    }

    public void setFileTotalSize(long size) {
        // Only the first call per FileParams has any effect; it also forwards the size to the
        // recorder and to the callback.
        mFileParams.setFileTotalSize(mDownloadCallBack, mDownloadStateRecorder,
                size);
    }

    /**
     * Compares against the first total reported during loading. If none arrived, or the server
     * gave no length, mTotalSize is 0 or less and there is nothing to compare against.
     */
    private boolean checkFileSize(ResponseInfo<File> result) {
        // result.result is the downloaded File; File.length gives 0 if it no longer exists.
        // Example: an expected size of 5000 and a file of 4990 give false.
        long size = result.result.length();
        log("本地文件大小：" + size + "/实际文件大小：" + mFileParams.mTotalSize);
        return mFileParams.mTotalSize <= 0 || size == mFileParams.mTotalSize;
    }

    private void log(String msg) {
        if (DEBUG) {
            // DEBUG is a constant true, so every message is logged, tagged with the class's
            // canonical name.
            Log.d(getClass().getCanonicalName(), msg);
        }
    }
}
