/*
 * Base for the circle tests. Before each test it mounts external storage and registers DeviceMedia
 * under the media store authority, so the app's photo picking and capture have somewhere to go.
 * openCircle opens the circle screen and waits for the seeded list (4 entries, counting the
 * header) and the 3-item top row. tapAction taps a list action and opens the screen the circle
 * then starts.
 */
package com.iss.zhhblsnt;


import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.views.HorizontalListView;


import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Circle job tests: the circle's lists loaded, a photo taken by the camera the app asked for. */
public abstract class CircleJobsBase extends AccountJobsBase {

	@Before
	public void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
	}

	protected ProCircleActivity openCircle() {
		ProCircleActivity circle = open(ProCircleActivity.class, new Intent(app, ProCircleActivity.class));
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		HorizontalListView top = (HorizontalListView) circle.findViewById(R.id.circle_top_list);
		// Counts come from the seed: the list adapter's 4 includes its header row, and the top row
		// has 3 actions.
		waitFor(() -> list.getAdapter().getCount() == 4 && top.getAdapter().getCount() == 3);
		return circle;
	}

	/** Taps the list row of the action at that place (by start time, newest first) and opens what the circle starts. */
	protected static <T extends Activity> T tapAction(ProCircleActivity circle, int index, Class<T> screen) {
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		// Position index + 1 skips the list's header, which is position 0, so index 0 is the
		// newest action.
		list.performItemClick(list.getAdapter().getView(index + 1, null, list), index + 1, index + 1);
		return next(circle, screen);
	}
}
