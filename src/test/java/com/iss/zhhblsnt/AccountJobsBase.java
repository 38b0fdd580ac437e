/*
 * Shared setup for the account tests. Before each test it grants the phone-state permission, and
 * it offers helpers to open screens, follow the intents the app starts, and type or click by view
 * id. It also plays the device's media store and camera. DeviceMedia is an in-memory SQLite
 * provider whose query passes the app's own projection, selection and order straight to a single
 * audio table, so what the test sees is the app's own filtering. takePhoto reads the output uri
 * the app put in its capture intent, writes a small JPEG there and returns RESULT_OK.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Account job tests: the network is up, seed users (password 123456) log in through the app's login call. */
public abstract class AccountJobsBase extends MainJobsBase {

	@Before
	public void phoneState() {
		// Granted before every test, so screens that check this permission go on without asking.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the app started last from this one, opened as the app passed it. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		// started is inherited. The screen opens with the exact intent the app launched, so every
		// extra the app set reaches it.
		return open(screen, started(from, screen));
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The device's media store: audio rows, answered with the selection the app asks. */
	public static class DeviceMedia extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// create(null) gives an in-memory database, so the rows live only as long as this
			// provider instance.
			db = SQLiteDatabase.create(null);
			// Every column except _id has no declared type, which SQLite accepts.
			db.execSQL("create table audio (_id integer primary key, _display_name, title, duration, artist, album, year,"
					+ " mime_type, _size, _data, date_modified)");
			return true;
		}

		/**
		 * Every row gets the same fixed duration, size and modification time. Only the name (also
		 * used as the title), the mime type and the path vary.
		 */
		void add(String name, String mime, File file) {
			ContentValues v = new ContentValues();
			v.put("_display_name", name);
			v.put("title", name);
			v.put("duration", 72000);
			v.put("mime_type", mime);
			v.put("_size", 2048);
			v.put("_data", file.getPath());
			v.put("date_modified", 1765800000L);
			db.insert("audio", null, v);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri is never matched, so any uri under this authority reads the same audio
			// table.
			return db.query("audio", projection, selection, args, null, null, order);
		}

		/** Scanning a file (as a camera intent asks) answers the file's own uri. */
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// The path argument is treated as a file path, and its file uri is returned under
			// EXTRA_STREAM whatever the method name.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			// The provider is read-only: getType and insert return null, and delete and update
			// report zero rows.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The camera writes a photo where the app asked and returns RESULT_OK. */
	protected static void takePhoto(Activity screen) throws IOException {
		// Takes the next result-expecting intent off the queue, so call this once per capture
		// request. The assertion fails if that intent is not an image capture.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writing to getPath() only works for a file uri, and the parent directory must already
		// exist.
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// The result has null data, so the app must read the photo from the path it gave, not from
		// the result intent.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}
}
