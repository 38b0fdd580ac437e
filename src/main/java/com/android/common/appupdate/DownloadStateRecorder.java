/*
 * Keeps the state of one download URL in a private SharedPreferences file: flags for downloading,
 * success and failure, plus the total file size. Each setter commits at once, so values survive a
 * process restart, and getters fall back to false, or -1 for the size.
 */
package com.android.common.appupdate;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadStateRecorder {

    private final int MODE = Context.MODE_PRIVATE;
    private SharedPreferences mSharedPreferences;
    private String spName;

    public DownloadStateRecorder(Context context, String downloadFileURL) {
        this.spName = downloadFileURL;
        spName = spName.replace("/", "#");
        mSharedPreferences = context.getSharedPreferences(spName, MODE);
    }

    /**
     * 初始化下载状态
     */
    public void init() {
        // Removes every key, returning all getters to their defaults; Downloader calls this before
        // a fresh download.
        mSharedPreferences.edit().clear().commit();// 清除以前的sp
    }

    public void setDownloading(boolean isDownloading) {
        mSharedPreferences.edit().putBoolean("isDownloading", isDownloading).commit();
    }

    public boolean isDownloading() {
        return mSharedPreferences.getBoolean("isDownloading", false);
    }

    public void setDownloadSuccess(boolean isDownloadSuccess) {
        mSharedPreferences.edit().putBoolean("isDownloadSuccess", isDownloadSuccess).commit();
    }

    public boolean isDownloadSuccess() {
        return mSharedPreferences.getBoolean("isDownloadSuccess", false);
    }

    public void setDownloadFailure(boolean isDownloadFailure) {
        mSharedPreferences.edit().putBoolean("isDownloadFailure", isDownloadFailure).commit();
    }

    /**
     * 是否下载失败
     */
    public boolean isDownloadFailure() {
        return mSharedPreferences.getBoolean("isDownloadFailure", false);
    }

    public void setFileTotalSize(float fileSize) {
        mSharedPreferences.edit().putFloat("fileSize", fileSize).commit();
    }

    public float getFileTotalSize() {
        // -1 marks a size that was never recorded.
        return mSharedPreferences.getFloat("fileSize", -1f);
    }
}
