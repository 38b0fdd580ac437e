/*
 * Carries the URL and save path of one download, the names after the last '/' in each, and the
 * total size learned during download. An atomic flag lets only the first setFileTotalSize call
 * store the size and pass it on to the recorder and the callback.
 */
package com.android.common.appupdate;

import java.util.concurrent.atomic.AtomicBoolean;

public class FileParams {
    public String mFileURL;
    public String mFileSaveName;
    public String mDownloadFileName;
    public String mFileSavePath;
    public long mTotalSize;
    private AtomicBoolean initialize = new AtomicBoolean(false);

    public FileParams(String fileSavePath, String fileURL) {
        this.mFileSavePath = fileSavePath;
        this.mFileURL = fileURL;
        // With no '/', lastIndexOf returns -1, so the whole string is kept; "/sdcard/a/app.apk"
        // gives "app.apk".
        this.mFileSaveName = mFileSavePath.substring(
                mFileSavePath.lastIndexOf("/") + 1, mFileSavePath.length());
        this.mDownloadFileName = mFileURL.substring(
                mFileURL.lastIndexOf("/") + 1, mFileURL.length());
    }

    public void setFileTotalSize(DownloadCallBack downloadCallBack,
            DownloadStateRecorder downloadStateRecorder, long size) {
        // compareAndSet lets one caller win even across threads. The flag is never reset, so a
        // restarted download keeps the first size.
        if (initialize.compareAndSet(false, true)) {
            this.mTotalSize = size;
            if (downloadStateRecorder != null) {
                downloadStateRecorder.setFileTotalSize(size);
            }
            if (downloadCallBack != null) {
                downloadCallBack.onFileTotalSizeReturned(size);
            }
        }
    }
}
