/*
 * Reports download events in two ways: a broadcast with DownloaderFile.DOWNLOAD_ACTION that
 * carries the URL and a state code, and an update to one status-bar notification under mNotifyId.
 * Each notify method sends its broadcast first and then rewrites the notification text.
 * isNotify(false) turns off only the status-bar part; the broadcasts still go out. The
 * notification is created once in the constructor, and each later update is rebuilt from the
 * previous one.
 */
package com.android.common.appupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.iss.common.R;

public class Notifier {
    private boolean isNotify = true;
    private Context context;
    public int mNotifyId;
    private FileParams mFileParams;
    private NotificationManager mNotificationManager = null;
    private Notification mNotification = null;
    public String mNotifyContent;
    public String mNotifyTitle;

    public Notifier(Context context, int notifyId, FileParams fileParams) {
        this.context = context;
        this.mNotifyId = notifyId;
        this.mFileParams = fileParams;
        initNotification();
    }

    @SuppressWarnings("deprecation")
    private void initNotification() {
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The legacy constructor takes the icon, the ticker text and the timestamp. Auto-cancel
        // removes the entry when it is tapped, and the light flags make the LED glow blue.
        mNotification = new Notification(R.drawable.indicator_arrow, "下载文件",
                System.currentTimeMillis());
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        mNotification.defaults = Notification.DEFAULT_LIGHTS;
        mNotification.ledARGB = android.graphics.Color.BLUE;
        mNotification.ledOnMS = 5000; // 闪光时间，毫秒

        // An empty Intent with request code 0; FLAG_CANCEL_CURRENT cancels any matching pending
        // intent before making a new one.
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0,
                new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        mNotification.contentIntent = pendingintent;
    }

    private void displayContentToNotifyBar(String title, String content) {
        if (isNotify) {
            // recoverBuilder rebuilds from the previous notification, so the icon, flags and
            // lights carry over. Clearing the content intent here drops the one set in
            // initNotification from the first update on.
            mNotification = Notification.Builder.recoverBuilder(context, mNotification)
                    .setContentTitle(title).setContentText(content).setContentIntent(null).build();
            // Reusing the same id replaces the single entry instead of adding a new one for each
            // event.
            mNotificationManager.notify(mNotifyId, mNotification);
        }
    }

    public void isNotify(boolean notify) {
        this.isNotify = notify;
    }

    public void notifyStart() {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE", DownloaderFile.STATE_START);
        context.sendBroadcast(intent);
        displayContentToNotifyBar("下载文件：" + mFileParams.mDownloadFileName, "下载准备中...");
    }

    public void notifyLoading(long total, long current, boolean isUploading) {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE", DownloaderFile.STATE_LOADING);
        // Only loading broadcasts carry the "total", "current" and "isUploading" extras.
        intent.putExtra("total", total);
        intent.putExtra("current", current);
        intent.putExtra("isUploading", isUploading);
        context.sendBroadcast(intent);
        // Runs on every progress event, so the notification is reposted once per event.
        displayContentToNotifyBar("文件：" + mFileParams.mDownloadFileName + "下载中...", "进度："
                + Downloader.calculatePercentage(total, current) + "%");
    }

    public void notifyStop() {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE", DownloaderFile.STATE_STOP);
        context.sendBroadcast(intent);
        displayContentToNotifyBar("下载文件：" + mFileParams.mDownloadFileName, "下载被终止");

    }

    public void notifyFail() {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE", DownloaderFile.STATE_FAIL);
        context.sendBroadcast(intent);
        displayContentToNotifyBar("下载文件：" + mFileParams.mDownloadFileName, "下载失败");
    }

    public void notifyRedownload() {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE", DownloaderFile.STATE_REDOWNLOAD);
        context.sendBroadcast(intent);
        displayContentToNotifyBar("下载文件：" + mFileParams.mDownloadFileName, "重新下载");
    }

    public void notifySuccess() {
        Intent intent = getBroadcastIntent();
        intent.putExtra("DOWNLOAD_STATE", DownloaderFile.STATE_SUCCESS);
        context.sendBroadcast(intent);
        displayContentToNotifyBar("下载文件：" + mFileParams.mDownloadFileName, "下载已完成！");
    }

    private Intent getBroadcastIntent() {
        // Every broadcast carries this action and the URL, so receivers can tell apart several
        // downloads running at once.
        Intent intent = new Intent(DownloaderFile.DOWNLOAD_ACTION);
        intent.putExtra("fileUrl", mFileParams.mFileURL);
        return intent;
    }
}
