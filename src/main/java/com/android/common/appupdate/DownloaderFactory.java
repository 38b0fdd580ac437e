/*
 * Keeps one Downloader per URL in a static map, creating it on the first request and returning the
 * same instance afterwards until removeDownloader drops it. Each new downloader gets a
 * notification ID that is a multiple of 123, taken from a counter that never goes down.
 */
package com.android.common.appupdate;

import android.content.Context;

import java.util.LinkedHashMap;

public class DownloaderFactory {

    /**
     * Keyed by URL only, so a later request for the same URL with a different save path returns
     * the existing downloader.
     */
    private static LinkedHashMap<String, Downloader> mDownloads = new LinkedHashMap<String, Downloader>();

    /**
     * 通知栏ID系数：新通知栏ID = (已创建的下载器数 + 1) * NOTIFY_ID_COEFFICIENT
     */
    private static final int NOTIFY_ID_COEFFICIENT = 123;

    /** Downloaders created so far; unlike mDownloads.size() it does not drop on removal, so IDs stay unique. */
    private static int mCreatedCount = 0;

    /**
     * null when no downloader is registered for the URL.
     */
    public static Downloader getDownloader(String downloadFileURL) {
        return mDownloads.get(downloadFileURL);
    }

    /**
     * 创建下载器
     */
    public static Downloader getDownloader(Context context, FileParams params) {
        if (params == null || "".equals(params.mFileURL) || "".equals(params.mFileSavePath)) {
            throw new NullPointerException("请检查传入下载参数是否正确！");
        }
        Downloader mDownloader = getDownloader(params.mFileURL);
        if (mDownloader == null) {
            // 通知栏ID从 1 * NOTIFY_ID_COEFFICIENT 开始
            int notifyID = (++mCreatedCount) * NOTIFY_ID_COEFFICIENT;
            mDownloader = new Downloader(context, params, notifyID);
            mDownloads.put(params.mFileURL, mDownloader);
        }
        return mDownloader;
    }

    public static void removeDownloader(String downloadFileURL) {
        // Called by Downloader.stopDownload; removing an absent URL does nothing.
        mDownloads.remove(downloadFileURL);
    }
}
