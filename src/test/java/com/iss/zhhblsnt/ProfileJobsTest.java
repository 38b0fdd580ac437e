/*
 * Exercises the my-information screen and the screens it opens, reading results both from the
 * current user held by BaseHelper and from rows in the server's users table. Screens started for a
 * result are completed by hand. The test takes the pending request through shadowOf, opens or
 * answers the next activity, and hands the result back with receiveResult, so the order of these
 * calls matters. The photo test registers DeviceMedia as the media provider before the screen is
 * opened. Each test logs in with its own seeded phone number.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.slidingmenu.AuthenticatActivity;
import com.iss.zhhblsnt.activity.slidingmenu.BindAccountActivity;
import com.iss.zhhblsnt.activity.slidingmenu.ResetPasswordActivity;
import com.iss.zhhblsnt.activity.slidingmenu.UserInformationAcivity;
import com.iss.zhhblsnt.models.User;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Jobs: real-name authentication, my information (profile, avatar, links, exit), reset password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends AccountJobsBase {

	/**
	 * Opens a fresh information screen; each test calls it after logIn so the screen reads the
	 * user just logged in.
	 */
	private UserInformationAcivity openInfo() {
		return open(UserInformationAcivity.class, new Intent(app, UserInformationAcivity.class));
	}

	@Test
	public void realNameFromProfile() {
		logIn("13800000002");
		UserInformationAcivity info = openInfo();
		// The seeded user for this number starts without real-name authentication.
		assertEquals(info.getString(R.string.slidingmenu_not_authentication), text(info.getWindow().getDecorView(), R.id.person_authentication));
		click(info, R.id.person_authentication_rl);
		// Peek rather than get: the request stays queued for next to open, and its intent is kept
		// so the result can be delivered back to info later.
		IntentForResult request = shadowOf(info).peekNextStartedActivityForResult();
		AuthenticatActivity auth = next(info, AuthenticatActivity.class);
		type(auth, R.id.authenticat_name, "abc");
		type(auth, R.id.authenticat_idcard, "320602198805200015");
		click(auth, R.id.authentication_submit);
		// The name abc is refused even though the ID number is the one accepted later.
		assertEquals(auth.getString(R.string.authenticat_name_error), toast());
		type(auth, R.id.authenticat_name, "李小华");
		type(auth, R.id.authenticat_idcard, "320602198805200016");
		click(auth, R.id.authentication_submit);
		// Only the last digit differs from the accepted number, and this one draws the ID-card
		// error.
		assertEquals(auth.getString(R.string.slidingmenu_error_idcard), toast());
		type(auth, R.id.authenticat_idcard, "320602198805200015");
		click(auth, R.id.authentication_submit);
		// The auth screen finishes once the server accepts; afterwards the result code, the local
		// user and the server row must all carry the name and number.
		waitFor(auth::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		User user = BaseHelper.getInstance().getCurrentUser(app);
		assertEquals("李小华", user.getName());
		assertEquals("320602198805200015", user.getIdCard());
		assertEquals("320602198805200015", server.find("users", "loginName", "13800000002").getString("idCard"));
		// info gets the auth result only through this hand delivery, and its authentication label
		// is expected to switch to authenticated.
		shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(auth).getResultIntent());
		assertEquals(info.getString(R.string.slidingmenu_authenticated), text(info.getWindow().getDecorView(), R.id.person_authentication));

		auth = open(AuthenticatActivity.class, new Intent(app, AuthenticatActivity.class));
		// Reopened after authentication, the screen shows the number masked, keeping the first six
		// and last four digits, and hides both the input and the submit button.
		assertEquals("320602********0015", text(auth.getWindow().getDecorView(), R.id.tv_authenticat_idcard));
		assertEquals(View.GONE, auth.findViewById(R.id.authenticat_idcard).getVisibility());
		assertEquals(View.GONE, auth.findViewById(R.id.authentication_submit).getVisibility());
	}

	@Test
	public void editNicknameAndSex() {
		logIn("13800000001");
		UserInformationAcivity info = openInfo();
		assertEquals("环保志愿者", text(info.getWindow().getDecorView(), R.id.person_nickname));
		assertEquals("男", text(info.getWindow().getDecorView(), R.id.person_sex));
		click(info, R.id.layout_sex);
		// Outside edit mode, tapping the sex row opens no popup.
		assertNull("sex is chosen only while editing", popup());
		// The right title button enters edit mode here; the later click on the same button saves.
		click(info, R.id.title_img_right);
		type(info, R.id.person_nickname, "绿色骑士");
		click(info, R.id.layout_sex);
		// Choosing pop_female sets the label immediately, before anything is saved.
		popup().getContentView().findViewById(R.id.pop_female).performClick();
		assertEquals("女", text(info.getWindow().getDecorView(), R.id.person_sex));
		click(info, R.id.title_img_right);
		// The save answer comes back asynchronously, so the test waits on sex and only then reads
		// the nickname.
		waitFor(() -> "女".equals(BaseHelper.getInstance().getCurrentUser(app).getSex()));
		assertEquals("绿色骑士", BaseHelper.getInstance().getCurrentUser(app).getNickname());
		JSONObject row = server.find("users", "loginName", "13800000001");
		assertEquals("绿色骑士", row.getString("nickname"));
		// The server row keeps sex as the code 1 while the screen shows the word.
		assertEquals("1", row.getString("sex"));
	}

	@Test
	public void changePhoto() throws IOException {
		logIn("13800000001");
		// Registers DeviceMedia under the media authority so the screen's media queries reach it.
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		UserInformationAcivity info = openInfo();
		// a camera shot stored turned by 90 degrees is sent upright, a later pick as it is
		click(info, R.id.photo_layout);
		// In the photo popup pop_female starts the camera, which the next request's EXTRA_OUTPUT
		// shows; pop_male, used further down, starts the gallery pick.
		popup().getContentView().findViewById(R.id.pop_female).performClick();
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		// The camera is simulated by writing a 1600 by 800 JPEG to the file the app asked for in
		// EXTRA_OUTPUT.
		String shot = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		try (FileOutputStream f = new FileOutputStream(shot)) {
			Bitmap.createBitmap(1600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		ExifInterface exif = new ExifInterface(shot);
		// Tagging the shot ROTATE_90 means the upright picture is 800 wide and 1600 high, which is
		// what the server copy is checked for below.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// After the camera result the app starts a second activity for result, the cut step, which
		// the test answers in its place.
		IntentForResult cut = shadowOf(info).getNextStartedActivityForResult();
		writePng(new File(shot), 1600, 800);
		// The old photo address is read before the result is delivered so the wait can tell when
		// the upload has finished.
		String first = BaseHelper.getInstance().getCurrentUser(app).getPhoto();
		shadowOf(info).receiveResult(cut.intent, Activity.RESULT_OK, null);
		waitFor(() -> !first.equals(BaseHelper.getInstance().getCurrentUser(app).getPhoto()));
		String sent = BaseHelper.getInstance().getCurrentUser(app).getPhoto();
		// The uploaded file's name is the last path segment of the new photo address; server.file
		// returns the bytes stored under it.
		byte[] upright = server.file(sent.substring(sent.lastIndexOf('/') + 1));
		// A height of 1600 means the 1600 by 800 shot reached the server turned upright.
		assertEquals(1600, BitmapFactory.decodeByteArray(upright, 0, upright.length).getHeight());

		click(info, R.id.photo_layout);
		popup().getContentView().findViewById(R.id.pop_male).performClick();
		IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = new File(app.getCacheDir(), "picked.png");
		byte[] png = writePng(picked);
		// The picked file comes back as the result's data Uri, after which the app asks for a
		// crop.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop output is an 8 by 8 PNG made the same way as png, and the last check expects
		// the server copy to match png byte for byte.
		writePng(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
		String old = BaseHelper.getInstance().getCurrentUser(app).getPhoto();
		waitFor(() -> !old.equals(BaseHelper.getInstance().getCurrentUser(app).getPhoto()));
		String url = BaseHelper.getInstance().getCurrentUser(app).getPhoto();
		// The server row holds the photo with a {base} placeholder; the local user's photo must
		// equal that address with the placeholder replaced by the server's own.
		assertEquals(server.find("users", "loginName", "13800000001").getString("photo")
				.replace("{base}", "http://127.0.0.1:" + server.getPort()), url);
		assertArrayEquals(png, server.file(url.substring(url.lastIndexOf('/') + 1)));
	}

	private static byte[] writePng(File file) throws IOException {
		// Small square default for pictures whose size doesn't matter.
		return writePng(file, 8, 8);
	}

	/**
	 * Compresses a blank ARGB bitmap as PNG into memory, writes those bytes to the file,
	 * overwriting it, and returns the same bytes for later comparison.
	 */
	private static byte[] writePng(File file, int width, int height) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		try (FileOutputStream f = new FileOutputStream(file)) {
			f.write(out.toByteArray());
		}
		return out.toByteArray();
	}

	@Test
	public void linksAndExit() {
		logIn("13800000001");
		UserInformationAcivity info = openInfo();
		click(info, R.id.layout_bind_account);
		BindAccountActivity bind = next(info, BindAccountActivity.class);
		// The title confirms the bind screen opened, and its left title button must close it.
		assertEquals(bind.getString(R.string.slidingmenu_bind_account), text(bind.getWindow().getDecorView(), R.id.title_name));
		click(bind, R.id.title_img_left);
		assertTrue(bind.isFinishing());
		click(info, R.id.layout_reset_password);
		next(info, ResetPasswordActivity.class);

		click(info, R.id.layout_exit_login);
		// In the exit popup pop_male confirms. The screen then finishes with result code 18, and
		// BaseHelper no longer reports a logged-in user.
		popup().getContentView().findViewById(R.id.pop_male).performClick();
		assertTrue(info.isFinishing());
		assertEquals(18, shadowOf(info).getResultCode());
		assertFalse(BaseHelper.getInstance().isLoggedIn(app));
		assertNull(BaseHelper.getInstance().getCurrentUser(app));
	}

	@Test
	public void resetPassword() {
		logIn("13800000003");
		// The checks seen here run in this order: new password too short, then new passwords not
		// matching, then the server rejecting the old password.
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, new Intent(app, ResetPasswordActivity.class));
		type(reset, R.id.et_oldpwd, "000000");
		type(reset, R.id.et_newpwd, "abc");
		type(reset, R.id.et_again_putpwd, "abc");
		click(reset, R.id.button_reset);
		// abc is too short and draws the minimum-length toast before anything is sent.
		assertEquals(reset.getString(R.string.login_password_min), toast());
		type(reset, R.id.et_newpwd, "abcdef");
		click(reset, R.id.button_reset);
		assertEquals(reset.getString(R.string.slidingmenu_password_not_match), toast());
		type(reset, R.id.et_again_putpwd, "abcdef");
		click(reset, R.id.button_reset);
		// A wrong old password is known only after the server answers, so the toast is waited for
		// rather than read at once, and the screen stays open.
		waitFor(() -> "原密码错误".equals(toast()));
		assertFalse(reset.isFinishing());
		type(reset, R.id.et_oldpwd, "123456");
		click(reset, R.id.button_reset);
		waitFor(reset::isFinishing);
		// After the correct old password the screen finishes, and the row holds the new password.
		assertEquals("abcdef", server.find("users", "loginName", "13800000003").getString("password"));
	}
}
