package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.views.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Circle job tests: the circle's lists loaded, a photo taken by the camera the app asked for. */
public abstract class CircleJobsBase extends AccountJobsBase {

	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** The device's media scanner: for a target SDK below 30, Android asks it for the uri of the camera's output file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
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

	protected ProCircleActivity openCircle() {
		ProCircleActivity circle = open(ProCircleActivity.class, new Intent(app, ProCircleActivity.class));
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		HorizontalListView top = (HorizontalListView) circle.findViewById(R.id.circle_top_list);
		waitFor(() -> list.getAdapter().getCount() == 4 && top.getAdapter().getCount() == 3);
		return circle;
	}

	/** Taps the list row of the action at that place (by start time, newest first) and opens what the circle starts. */
	protected static <T extends Activity> T tapAction(ProCircleActivity circle, int index, Class<T> screen) {
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		list.performItemClick(list.getAdapter().getView(index + 1, null, list), index + 1, index + 1);
		return next(circle, screen);
	}

	/** The camera writes a photo where the app asked and returns RESULT_OK. */
	protected static void takePhoto(Activity screen) throws IOException {
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
	}
}
