package com.android.common.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.iss.common.R;
import com.iss.zhhblsnt.MainJobsBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the update library checks the update server, downloads a newer build with progress, then checks it for install. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateJobTest extends MainJobsBase {

	private static void check(Activity host, File apk, String versionCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionCode", versionCode);
		ApkUpdateManager.getInstance().checkUpdate(host, params, apk.getPath(), true, true, false);
	}

	@Test
	public void newerVersionShowsDialogDownloadsWithProgressAndReachesInstallCheck() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		File apk = new File(host.getCacheDir(), "update/zhhblsnt.apk");
		final long[] progress = new long[2];
		final File[] downloaded = new File[1];
		final long[] size = new long[1];
		ApkUpdateManager.getInstance().setOnDownloadStatusListener(new ApkUpdateManager.OnDownloadStatusListener() {
			public void onLoading(long total, long current) {
				progress[0] = total;
				progress[1] = current;
			}

			public void onSuccess(ResponseInfo<File> info) {
				downloaded[0] = info.result;
				size[0] = info.result.length();
			}

			public void onFailure(HttpException error, String msg) {
			}
		});
		check(host, apk, "1");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String desc = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
		assertTrue(desc.startsWith("1. 新增空气质量实况图"));
		ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.update_progress);
		assertEquals(View.GONE, bar.getVisibility());

		Button button = (Button) dialog.findViewById(R.id.dwonload_btn);
		button.performClick();
		assertEquals("下载中...", button.getText().toString());
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitFor(() -> !dialog.isShowing());
		long served = server.file("zhhblsnt-2.0.apk").length;
		assertEquals(served, progress[0]);
		assertEquals(served, progress[1]);
		assertEquals(100, bar.getProgress());
		assertEquals(apk, downloaded[0]);
		assertEquals(served, size[0]);
		// the install step checks the file's version and signature; the stand-in file is no apk, so it is dropped
		assertFalse(apk.exists());
		assertFalse(ApkUpdateManager.getInstance().isDownload());
	}

	@Test
	public void noNewerVersionShowsNothingButTheToast() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		check(host, new File(host.getCacheDir(), "update/zhhblsnt.apk"), "2");
		waitFor(() -> toast() != null);
		assertEquals("已是最新版本！", toast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
