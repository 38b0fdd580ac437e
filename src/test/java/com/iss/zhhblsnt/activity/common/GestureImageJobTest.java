/*
 * Opens GestureImageActivity with each kind of extra it reads: a server address under image_url, a
 * local path under image_path, and a resource id under image_resid. For each it checks the image
 * view's size and what it shows. A show_type of half gives a screen-wide square view, and any
 * other or missing type fills the screen. Server and file images arrive asynchronously, so those
 * tests wait with waitFor.
 */
package com.iss.zhhblsnt.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iss.zhhblsnt.MainJobsBase;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.tools.BaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the image viewer shows the picture it is given, square or full screen. */
@RunWith(RobolectricTestRunner.class)
public class GestureImageJobTest extends MainJobsBase {

	/**
	 * The address is built from the zhhb.server.url property the harness set plus the attachment
	 * path. show_type is added only when given, so null tests the missing-extra case.
	 */
	private GestureImageActivity open(String file, String showType) {
		Intent intent = new Intent(app, GestureImageActivity.class)
				.putExtra("image_url", System.getProperty("zhhb.server.url") + "/lsnt/rest/attach/getAttachFile/" + file);
		if (showType != null) {
			intent.putExtra("show_type", showType);
		}
		return Robolectric.buildActivity(GestureImageActivity.class, intent).setup().get();
	}

	@Test
	public void halfShowsThePhotoInASquareAndBackLeaves() {
		// face-u1 is a file the server returns, so the image view is expected to get a drawable.
		GestureImageActivity viewer = open("face-u1", "half");
		ImageView image = (ImageView) viewer.findViewById(R.id.gesture_imageview);
		ViewGroup.LayoutParams size = image.getLayoutParams();
		// Index 0 of getScreenSize is the width; the half view is that many pixels on each side.
		int width = BaseHelper.getInstance().getScreenSize(viewer)[0];
		assertEquals(width, size.width);
		assertEquals(width, size.height);
		// The drawable arrives only after the server answers.
		waitFor(() -> image.getDrawable() != null);
		viewer.findViewById(R.id.imageview_title_bar).findViewById(R.id.title_img_left).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void otherTypeFillsTheScreenAndAFailedLoadToasts() {
		// An unknown name makes the load fail, which must end in the load-failed toast.
		GestureImageActivity viewer = open("no-such-photo", null);
		ViewGroup.LayoutParams size = ((ImageView) viewer.findViewById(R.id.gesture_imageview)).getLayoutParams();
		int[] screen = BaseHelper.getInstance().getScreenSize(viewer);
		assertEquals(screen[0], size.width);
		// Index 1 is the screen height, so the view fills the whole screen.
		assertEquals(screen[1], size.height);
		waitFor(() -> viewer.getString(R.string.common_image_loadfaild).equals(toast()));
	}

	@Test
	public void aLocalFileOrABundledPictureShows() throws IOException {
		File file = new File(app.getCacheDir(), "local.png");
		try (FileOutputStream f = new FileOutputStream(file)) {
			// An 8 by 8 PNG written to the cache directory serves as the local picture.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		GestureImageActivity viewer = Robolectric.buildActivity(GestureImageActivity.class,
				new Intent(app, GestureImageActivity.class).putExtra("image_path", file.getPath())).setup().get();
		ImageView image = (ImageView) viewer.findViewById(R.id.gesture_imageview);
		waitFor(() -> image.getDrawable() != null);

		GestureImageActivity bundled = Robolectric.buildActivity(GestureImageActivity.class,
				new Intent(app, GestureImageActivity.class).putExtra("image_resid", R.drawable.guid_start)).setup().get();
		// A bundled picture is shown as the view's background, not as its drawable, and the
		// loading view is hidden.
		assertEquals(R.drawable.guid_start, shadowOf(bundled.findViewById(R.id.gesture_imageview).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, bundled.findViewById(R.id.main_nodata_loading).getVisibility());
	}
}
