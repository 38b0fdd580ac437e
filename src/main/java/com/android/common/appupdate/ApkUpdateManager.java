/*
 * Checks a server for a newer build of the running app, downloads the package and opens the system
 * installer for it. checkUpdate stores the caller's options in the shared singleton, clears out a
 * stale file at savePath and posts the check request. The JSON reply goes to mHandler, which
 * builds a downloader for the returned path and then either shows a progress dialog or starts a
 * download with no dialog. Both download callbacks end in installApk, which opens the installer
 * only when the file's version code is higher and its first signing certificate matches the
 * running app's. tempUpdateUrl marks a check or download in flight and blocks repeat requests.
 */
package com.android.common.appupdate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.common.utils.ToastUtil;
import com.android.iss.common.R;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONObject;
import com.iss.zhhblsnt.common.application.Const;

@SuppressLint("HandlerLeak")
public class ApkUpdateManager {
	private static final String TAG = "ApkUpdateUtil";
	// 检查更新应用
	public String checkUpdateUrl = Const.getUpdateUrl() + "/client/apk/checkApkVersion";
	private static final int CHECK_UPDATE = 0x123; // 回调状态 有无更新
	private static final int DOWN_LOAD = 0x125; // 回调状态 下载
	private static final int REQUEST_NO = 0x234; // 回调状态 服务器错误

	private Context mContext;
	private boolean isToast; // 信息提示
	private boolean isDialog; // 是否显示对话框
	private boolean isCustomDialog; // 是否自定义对话框
	private String savePath; // 保存地址
	private Downloader mDownloader;
	private FileParams params;
	/**
	 * An empty value means idle. It is set to checkUpdateUrl when a check is sent, and cleared
	 * when a download succeeds or when savePath holds no file at the start of a check.
	 */
	private String tempUpdateUrl = "";

	// ------- 下载弹窗-------
	private Dialog noticeDialog;
	Dialog downDialog = null;
	private ProgressBar progressBar;

	// ------- 下载弹窗 结束-------
	private static ApkUpdateManager mApkUpdateManager; // 单例模式的对象

	private ApkUpdateManager() {

	}

	/**
	 * 获取该单例模式的对象
	 */
	public static ApkUpdateManager getInstance() {
		// There is only one instance, so every caller shares the same option fields, and each
		// checkUpdate call overwrites the context and flags set by the previous one.
		if (mApkUpdateManager == null) { // 不带参数的只返回第一次被调用的对象
			mApkUpdateManager = new ApkUpdateManager();
		}
		return mApkUpdateManager;
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the instance. The
	 * first getInstance call therefore decides which thread runs handleMessage.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_UPDATE:
				JSONObject responseJO = (JSONObject) msg.obj;
				String status = responseJO.optString("status");
				// "1" means an update exists and carries desc and path. "0" means the app is up to
				// date. Any other status does nothing.
				if ("1".equals(status)) {
					String desc = responseJO.optString("desc");
					String url = responseJO.optString("path");
					Log.d("ApkUpdateManager-URL====", url);					
					// 升级的情况
					try {

						if (!"".equals(savePath) && savePath != null) {
							// 已有下载工具且仍是该地址的下载器时不再重复创建（已停止的或其他地址的不再使用）
							if (params == null || mDownloader == null || mDownloader != DownloaderFactory.getDownloader(url)) {
								params = new FileParams(savePath, url);
								mDownloader = DownloaderFactory.getDownloader(mContext, params);
							}

							if (isDialog) {
								// optString turns a JSON null into the text "null", so both that
								// and an empty string get the placeholder.
								if (TextUtils.isEmpty(desc) || "null".equals(desc)) {
									desc = "暂无描述";
								}
								showDownDialog(desc);
							} else {
								// 通知栏下载
								isCustomDialog = false;
								showNotifyDownload(url);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("0".equals(status)) {
					if (isToast) {
						ToastUtil.showToast(mContext, "已是最新版本！");
					}
				}

				break;
			case REQUEST_NO:
				if (isToast) {
					ToastUtil.showToast(mContext, "检测更新失败");
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 检查更新
	 * 
	 * @param mContext
	 * @param paramMaps
	 * @param savePath
	 *            保存路径
	 * @param isToast
	 *            是否提示信息
	 * @param isDialog
	 *            是否显示对话框
	 * @param isCustomDialog
	 *            是否自定义对话框
	 */
	public void checkUpdate(Context mContext, HashMap<String, String> paramMaps, String savePath, boolean isToast,
			boolean isDialog, boolean isCustomDialog) {
		// 设定方法内属性
		this.mContext = mContext;
		this.isToast = isToast;
		this.savePath = savePath;
		this.isDialog = isDialog;
		this.isCustomDialog = isCustomDialog;

		// The handler and the field initialisers exist only once getInstance has run. Without an
		// instance, this call fails before any request is made.
		if (mApkUpdateManager == null) {
			// 调用该方法前，必须先调用getInstance()方法。
			throw new NullPointerException("调用该方法前，必须先调用getInstance()方法。");
		}

		// 没有保存路径（如未插入SD卡）时提示
		if (savePath == null || "".equals(savePath)) {
			if (isToast) {
				ToastUtil.showToast(mContext, "无法下载安装文件，请检查SD卡是否挂载");
			}
			return;
		} else {
			File file = new File(savePath);
			// A regular file at savePath is deleted when its version code is higher than the
			// app's. An older or equal file is kept only while a downloader exists. For example,
			// with the app at 5, a file at 6 is deleted. A file at 4 is kept if mDownloader is set
			// and deleted if it is not. An unreadable file counts as version -1.
			if (file.exists()) {
				if (file.isFile()) {
					// 文件版本高于本应用时删除；未在下载时也删除
					if (isInstall()) {
						deleteApk(savePath);
					} else if (mDownloader == null) {
						Log.i(TAG, "删除后再下载");
						deleteApk(savePath);
					}
				}

			} else {
				// With no file on disk, any earlier in-flight marker is dropped so a new check can
				// go out.
				tempUpdateUrl = "";
			}

			// A call made while tempUpdateUrl still holds this address returns here, so a pending
			// check or download is never started twice.
			if (tempUpdateUrl.equals(checkUpdateUrl)) {
				Log.i(TAG, "相同的请求地址下载中不可重复请求");
				return;
			} else {
				tempUpdateUrl = checkUpdateUrl;
				/* 进行更新检测的请求 */

				if (checkUpdateUrl == null || "".equals(checkUpdateUrl))
					return;
				// Only a non-null reply is forwarded. It travels as a Message so that parsing and
				// the UI work run on the handler's thread rather than in the request callback.
				VolleyRequestManager.volleyPostRequest(mContext, checkUpdateUrl, paramMaps, new VolleyRequestManager.ResponseListener() {

					@Override
					public void onResponse(JSONObject Response) {
						if (Response != null) {
							Log.i(TAG, "带参onSuccess " + Response.toString());
							Message msg = new Message();
							msg.obj = Response;
							msg.what = CHECK_UPDATE;
							mHandler.sendMessage(msg);
						}

					}
				}, new VolleyRequestManager.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, "带参onFailure" + checkUpdateUrl);
					}
				});
			}
		}

	}

	/**
	 * 进入系统通知加载栏下载
	 * 
	 * @param downloadPath
	 */
	private void showNotifyDownload(String downloadPath) {
		Log.i(TAG, "通知栏下载");
		// The notification path updates no UI here. Progress and results only reach the external
		// listener and installApk.
		mDownloader.startDownload();
		mDownloader.setDownloadCallBack(new DownloadCallBack() {
			@Override
			public void onStart() {
				Log.i("download", "onStart()");
			}

			@Override
			public void onLoading(long total, long current, boolean isUpoloading) {

				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onLoading(total, current);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<File> info) {
				// The marker is cleared before installing so that a later checkUpdate can send a
				// new request.
				tempUpdateUrl = "";
				installApk();

				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onSuccess(info);
				}
			}

			@Override
			public void onFailure(HttpException e, String content) {
				// A failed download removes the partial file at savePath.
				deleteApk(savePath);

				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onFailure(e, content);
				}
			}
		});

	}

	/**
	 * 显示下载框
	 * 
	 * @param desc
	 */
	private void showDownDialog(String desc) {
		// 对话框
		downDialog = new Dialog(mContext, R.style.custom_dialog_style);
		downDialog.setContentView(R.layout.dwonload_dialog_layout);

		TextView txt = (TextView) downDialog.findViewById(R.id.dialog_message);
		txt.setText(Html.fromHtml(desc));
		final Button dialogButton = (Button) downDialog.findViewById(R.id.dwonload_btn);
		// 进度条
		progressBar = (ProgressBar) downDialog.findViewById(R.id.update_progress);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled on the first tap, so startDownload cannot be triggered
				// again from the same dialog.
				dialogButton.setClickable(false);
				dialogButton.setFocusable(false);
				dialogButton.setText("下载中...");
				progressBar.setVisibility(View.VISIBLE);

				downloadNewVersionApk(dialogButton);
			}
		});

		downDialog.setCancelable(false);
		downDialog.show();
	}

	/**
	 * 关闭下载框
	 */
	private void closeDownDialog() {
		downDialog.dismiss();
		// This is called after success as well as failure, so the downloader is stopped whenever
		// the dialog goes away.
		mDownloader.stopDownload();
	}

	/**
	 * 进行下载最新版本APK
	 * 
	 * @param cutomDialogButton
	 */
	private void downloadNewVersionApk(final Button cutomDialogButton) {
		mDownloader.startDownload();
		String fileSavePath = mDownloader.getFileSavePath();
		Log.i(TAG, "保存地址：" + fileSavePath);

		mDownloader.setDownloadCallBack(new DownloadCallBack() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				int percentage = Downloader.calculatePercentage(total, current);
				// With a custom dialog, the built-in bar is left untouched and progress only
				// reaches the external listener.
				if (!isCustomDialog) {
					// 改变进度条
					progressBar.setProgress(percentage);
				}

				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onLoading(total, current);
				}

			}

			@Override
			public void onSuccess(ResponseInfo<File> info) {
				// 下载成功
				tempUpdateUrl = "";

				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onSuccess(info);
				}
				// 隐藏进度条，关闭对话框
				progressBar.setVisibility(View.GONE);
				// The order is: listener notified, bar hidden, dialog closed, and only then is the
				// installer launched.
				closeDownDialog();
				//拉起安装
				installApk();

			}

			@Override
			public void onFailure(HttpException e, String content) {
				deleteApk(savePath);

				// 下载失败
				closeDownDialog();
				if (isToast) {
					ToastUtil.showToast(mContext, "下载失败");
				}

				if (onDownloadStatusListener != null) {
					onDownloadStatusListener.onFailure(e, content);
				}
			}
		});
	}

	/**
	 * 设置下载进度接口
	 * 
	 * @param onDownloadStatusListener
	 */
	public void setOnDownloadStatusListener(OnDownloadStatusListener onDownloadStatusListener) {
		this.onDownloadStatusListener = onDownloadStatusListener;
	}

	private OnDownloadStatusListener onDownloadStatusListener;

	/** 下载进度监听 */
	public interface OnDownloadStatusListener {
		public void onLoading(long total, long current);

		public void onSuccess(ResponseInfo<File> responseInfo);

		public void onFailure(HttpException error, String msg);
	}

	/**
	 * 安装APK
	 */
	private void installApk() {
		File apkfile = new File(savePath);
		if (!apkfile.exists()) {
			return;
		}
		String apkSignature = getApkSignaturesPath(savePath);
		// All three conditions must hold. For example, with the app at version 5 and certificate
		// S, a file at version 6 signed with S opens the installer. A file at 6 with another
		// certificate, or a file whose signature could not be read (null), is deleted instead.
		if (isInstall() && apkSignature != null && apkSignature.equals(getApkSignaturesOneself(mContext))) {
			Log.i(TAG, "开始安装");
			// 通过Intent安装APK文件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			mContext.startActivity(intent);
		} else {
			// 不符合安装条件
			Log.i(TAG, "不符合安装，删除文件");
			deleteApk(savePath);
		}
	}

	/**
	 * 是否可以进行安装对比
	 */
	private boolean isInstall() {
		int codePath = getVersionCodePath(mContext, savePath);
		int codeOneself = getVersionCodeOneself(mContext);
		// The test is strictly greater-than, so a file with the same version code as the app is
		// never installed.
		return codePath > codeOneself;
	}

	/**
	 * 获取指定文件版本ID
	 * 
	 * @param mContext
	 * @param apkPath
	 */
	private int getVersionCodePath(Context mContext, String apkPath) {
		if (apkPath != null && !"".equals(apkPath)) {
			// This returns null for a file that cannot be parsed as a package, which leads to -1.
			PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return info.versionCode;
			}
		}
		return -1;
	}

	/**
	 * 获取本应用版本ID
	 * 
	 * @param mContext
	 */
	private int getVersionCodeOneself(Context mContext) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo info;
		try {
			// If the package name is not found, the exception is logged and -1 is returned.
			info = pm.getPackageInfo(mContext.getPackageName(), 0);
			if (info != null) {
				return info.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 获取指定路径apk的签名
	 * 
	 * @param apkPath
	 */
	@SuppressWarnings("unused")
	private String getApkSignaturesPath(String apkPath) {
		try {
			// Only the manifest entry's first certificate is used. It is hex-encoded by
			// toCharsString so that it can be compared with the installed app's Signature string.
			// Any exception yields null.
			JarFile jarFile = new JarFile(apkPath);
			JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
			byte[] readBuffer = new byte[8192];
			Certificate[] certs = this.loadCertificates(jarFile, je, readBuffer);
			if (certs != null && certs.length != 0) {
				Certificate c = certs[0];
				return toCharsString(c.getEncoded());
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 获取应用的签名
	 * 
	 * @param context
	 */
	@SuppressWarnings("unused")
	private String getApkSignaturesOneself(Context context) {
		// This scans every installed package for the app's own name and uses only its first
		// signature. It returns null if the name is not in the list.
		List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
		for (PackageInfo info : apps) {
			if (info.packageName.equals(context.getPackageName())) {
				return info.signatures[0].toCharsString();
			}
		}
		return null;
	}

	/**
	 * 提供文件路径加载获取Jar证书
	 * 
	 * @param jarFile
	 * @param je
	 * @param readBuffer
	 */
	private Certificate[] loadCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer) {
		try {
			// The entry's bytes are read into the shared buffer and thrown away, because only the
			// certificates matter. An IOException returns null.
			InputStream is = jarFile.getInputStream(je);
			// 证书只有在条目读完后才可获取
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {
			}
			is.close();
			return je != null ? je.getCertificates() : null;
		} catch (IOException e) {

		}
		return null;
	}

	/**
	 * 将签名字节内容转换成String
	 * 
	 * @param sigBytes
	 */
	private String toCharsString(byte[] sigBytes) {
		// Each byte becomes two lowercase hex digits, high nibble first. For example, the byte
		// 0xAB gives v=171, so the high nibble 10 becomes 'a' and the low nibble 11 becomes 'b',
		// producing "ab". The output is always twice the input length.
		char[] sig = new char[sigBytes.length * 2];
		for (int j = 0; j < sigBytes.length; j++) {
			int v = sigBytes[j] & 0xFF;
			sig[j * 2] = (char) (v >> 4 >= 10 ? (v >> 4) + 'a' - 10 : (v >> 4) + '0');
			sig[j * 2 + 1] = (char) ((v & 0xf) >= 10 ? (v & 0xf) + 'a' - 10 : (v & 0xf) + '0');
		}
		return new String(sig);
	}

	/**
	 * 删除文件
	 */
	private boolean deleteApk(String path) {
		// An empty path, a missing path or a directory returns false. True means an existing
		// regular file was found and deleted.
		if (!"".equals(path)) {
			File file = new File(path);
			if (file.exists() && file.isFile()) {
				file.delete();
				Log.i(TAG, "删除文件成功");
				return true;
			}
		}
		return false;
	}

	/**
	 * 是否正在进行下载
	 */
	public boolean isDownload() {
		// This is true from the moment a check request is sent, not only while the bytes are being
		// downloaded.
		return !"".equals(tempUpdateUrl);
	}

}
