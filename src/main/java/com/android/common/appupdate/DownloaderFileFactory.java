package com.android.common.appupdate;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Holds one DownloaderFile per URL for the whole process. The map is not synchronized.
 */
public class DownloaderFileFactory {
    private static LinkedHashMap<String, DownloaderFile> mDownloads = new LinkedHashMap<String, DownloaderFile>();

    public static DownloaderFile getDownloader(String url) {
        return mDownloads.get(url);
    }

    public static DownloaderFile getDownloader(Context context,
            FileParams fileParams) {
        // Rejects null params and empty URL or save path.
        if (fileParams == null || "".equals(fileParams.mFileURL) || "".equals(fileParams.mFileSavePath)) {
            throw new NullPointerException("请检查传入下载参数是否正确！");
        }
        // Keyed by URL: a later call with the same URL and another save path gets a new instance
        // for that path in place of the existing one.
        DownloaderFile downloader = mDownloads.get(fileParams.mFileURL);
        if (downloader == null || !fileParams.mFileSavePath.equals(downloader.getFileSavePath())) {
            downloader = new DownloaderFile(context,  fileParams);
            mDownloads.put(fileParams.mFileURL, downloader);
        }
        return downloader;
    }   

    public static void removeDownloader(String url) {
        mDownloads.remove(url);
    }
}
