/*
 * Stores the application context in a static field during onCreate and offers static helpers built
 * on it. It also keeps two flags that screens share for the life of the process.
 */
package com.iss.zhhblsnt.common.application;

import android.app.Application;
import android.content.Context;

import com.android.xmppmanager.service.MsfService;

import java.io.File;

/**
 * 应用程序入口，保存全局状态
 */
public class ZHHBLSNTApplication extends Application {

	/**
	 * Null until onCreate runs, and both getContext and getBasePath depend on it.
	 */
	private static Context mContext;

	/** 提交举报后，举报列表先显示“我的举报”时为1 */
	private static int checkReportSelf;

	/** 从监测点进入周边污染源时先显示监测点 */
	private static boolean ifCheckSite;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * 文件保存目录，以分隔符结尾
	 */
	public static String getBasePath() {
		// External app storage is preferred. When it is unavailable and null comes back, internal
		// storage is used instead.
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		dir.mkdirs();
		// The trailing separator lets callers append a file name directly.
		return dir.getAbsolutePath() + File.separator;
	}

	public static boolean isXMPPConected() {
		return MsfService.isConnected();
	}

	public static int getCheckReportSelf() {
		return checkReportSelf;
	}

	public static void setCheckReportSelf(int checkReportSelf) {
		ZHHBLSNTApplication.checkReportSelf = checkReportSelf;
	}

	public static boolean isIfCheckSite() {
		return ifCheckSite;
	}

	public static void setIfCheckSite(boolean ifCheckSite) {
		ZHHBLSNTApplication.ifCheckSite = ifCheckSite;
	}
}
