/*
 * Drives the update manager end to end against the test server: it makes real RSA keys with
 * keytool, packages an APK with aapt and signs it with jarsigner, then sets the installed app's
 * signature in Robolectric's package manager. It then calls checkUpdate and follows the dialog,
 * the download progress and the installer intent. A listener set on the shared ApkUpdateManager
 * singleton records the loading totals and the downloaded file, so the assertions can compare them
 * with the bytes the server served. The first test covers an accepted package and then one signed
 * by a different key, which must be deleted without starting the installer. The second test checks
 * that an equal version produces only a toast.
 */
package com.android.common.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.iss.common.R;
import com.iss.zhhblsnt.MainJobsBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: the update library checks the update server, downloads a newer build with progress, then hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ApkUpdateJobTest extends MainJobsBase {
	/**
	 * The tools are taken from the running JDK's own bin directory by absolute path, so keytool
	 * and jarsigner come from the same JDK as the tests, whatever is on PATH.
	 */
	private static final String BIN = System.getProperty("java.home") + "/bin/";
	private static final String PASS = "updatepw";

	private static void run(String... command) throws Exception {
		// Runs the command with the test's own output streams and blocks until it exits. Any
		// nonzero exit status fails the test at this step, so a missing tool or a bad argument is
		// reported here rather than later.
		assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
	}

	/** A new RSA key in its own keystore in dir, made by keytool; returns its certificate. */
	private static Certificate key(File dir, String alias) throws Exception {
		// signedApk finds the key again by this exact alias + ".p12" name, so the two must change
		// together.
		File store = new File(dir, alias + ".p12");
		// The store and the key share PASS, so the PKCS12 load below and jarsigner each need only
		// that one password.
		run(BIN + "keytool", "-genkeypair", "-alias", alias, "-keyalg", "RSA", "-dname", "CN=" + alias, "-validity", "2",
				"-keystore", store.getPath(), "-storepass", PASS, "-keypass", PASS);
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, PASS.toCharArray());
		}
		// The certificate read back here is what installedSignature uses to make the installed app
		// look signed by this key.
		return ks.getCertificate(alias);
	}

	/** The app's package at the versionCode the seed announces (2), packaged by aapt and signed by jarsigner with that key. */
	private static byte[] signedApk(File dir, String alias) throws Exception {
		File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, "zhhblsnt-2.0.apk");
		Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
				+ " package=\"com.iss.zhhblsnt\" android:versionCode=\"2\" />").getBytes(StandardCharsets.UTF_8));
		// aapt links the manifest against the framework resources at that fixed path. If the file
		// is missing, run fails the test before any update check happens.
		run("aapt", "package", "-f", "-M", manifest.getPath(), "-I", "/usr/share/android-framework-res/framework-res.apk",
				"-F", apk.getPath());
		// jarsigner signs the file in place with the key key(dir, alias) created, so key must
		// already have been called with the same alias. The bytes read after signing are what the
		// server serves.
		run(BIN + "jarsigner", "-keystore", new File(dir, alias + ".p12").getPath(), "-storepass", PASS, apk.getPath(), alias);
		return Files.readAllBytes(apk.toPath());
	}

	/** The signature the device holds for the installed app, as if a build signed with that certificate's key were installed. */
	private static void installedSignature(Activity host, Certificate cert) throws Exception {
		// Replaces the signatures in the package info Robolectric keeps for the host package, so
		// the installed app appears signed by cert.
		shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName()).signatures = new Signature[] {
				new Signature(cert.getEncoded()) };
	}

	private static void check(Activity host, File apk, String versionCode) {
		// versionCode is sent as the installed version. apk is the path the download is written
		// to.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("versionCode", versionCode);
		ApkUpdateManager.getInstance().checkUpdate(host, params, apk.getPath(), true, true, false);
	}

	@Test
	public void newerVersionShowsDialogDownloadsWithProgressAndStartsTheInstaller() throws Exception {
		// A fresh temporary directory per run holds the keystores, the manifest and the APK, so
		// runs never share keys.
		File dir = Files.createTempDirectory("update").toFile();
		Certificate signer = key(dir, "update");
		// The second key is made up front. The second half of the test signs the package with it.
		key(dir, "other");
		server.putFile("zhhblsnt-2.0.apk", signedApk(dir, "update"));
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		installedSignature(host, signer);
		File apk = new File(host.getCacheDir(), "update/zhhblsnt.apk");
		// These one-element arrays let the anonymous listener store results that the test reads
		// after its waits.
		final long[] progress = new long[2];
		final File[] downloaded = new File[1];
		final long[] size = new long[1];
		// The listener is set on the singleton before the first check, so it reports on both
		// downloads in this test.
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
		// The installed version "1" is below the versionCode 2 built into the served package.
		check(host, apk, "1");
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String desc = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
		assertTrue(desc.startsWith("1. 新增空气质量实况图"));
		ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.update_progress);
		// The progress bar stays hidden until the download button is pressed.
		assertEquals(View.GONE, bar.getVisibility());

		Button button = (Button) dialog.findViewById(R.id.dwonload_btn);
		button.performClick();
		assertEquals("下载中...", button.getText().toString());
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The dialog closes when the download ends, so the test waits for that instead of for a
		// progress value.
		waitFor(() -> !dialog.isShowing());
		long served = server.file("zhhblsnt-2.0.apk").length;
		// A complete download reports total and current both equal to the served byte count, and
		// the bar then reads 100.
		assertEquals(served, progress[0]);
		assertEquals(served, progress[1]);
		assertEquals(100, bar.getProgress());
		assertEquals(apk, downloaded[0]);
		assertEquals(served, size[0]);
		// newer versionCode, same signer as the installed app: the installer opens the downloaded file
		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(apk.exists());
		// isDownload is false after completion, which lets the second check below start another
		// download.
		assertFalse(ApkUpdateManager.getInstance().isDownload());

		// the server now holds a package of that version signed with another key: a new check drops the old file,
		// downloads the new package, refuses and deletes it
		server.putFile("zhhblsnt-2.0.apk", signedApk(dir, "other"));
		// Cleared so the check below proves that the second download also reached onSuccess.
		downloaded[0] = null;
		check(host, apk, "1");
		// The earlier dialog stays the latest one until the new check answers, so the test waits
		// for a different instance.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		Dialog again = ShadowDialog.getLatestDialog();
		again.findViewById(R.id.dwonload_btn).performClick();
		waitFor(() -> !again.isShowing());
		assertEquals(apk, downloaded[0]);
		assertEquals(server.file("zhhblsnt-2.0.apk").length, size[0]);
		// The size matched the served file, yet the file is gone and no activity started. So the
		// refusal happens after a full download.
		assertFalse(apk.exists());
		assertNull(shadowOf(host).getNextStartedActivity());
		assertFalse(ApkUpdateManager.getInstance().isDownload());
	}

	@Test
	public void noNewerVersionShowsNothingButTheToast() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The installed version equals the version offered, so no dialog should ever be created.
		check(host, new File(host.getCacheDir(), "update/zhhblsnt.apk"), "2");
		waitFor(() -> toast() != null);
		assertEquals("已是最新版本！", toast());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
