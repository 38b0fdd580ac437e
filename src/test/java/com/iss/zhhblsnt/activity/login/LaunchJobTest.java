/*
 * Checks the app's start path from SplashActivity. A first run fetches the weather dictionary into
 * the database and goes to GuideActivity, the guide ends in MainActivity and clears the first-time
 * flag, and a later splash goes straight to the main screen. Each activity is built by Robolectric
 * from the intent the previous one started, taken from its shadow. With the network removed, the
 * tests show that the splash makes no request and moves on only after one second, and that back
 * stops that move.
 */
package com.iss.zhhblsnt.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.ServerHarness;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.common.application.Const;
import com.iss.zhhblsnt.models.air.OlWeatherDict;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.DBHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 1: splash, first-run guide, later runs straight to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest extends ServerHarness {
	/**
	 * The application context, used for the connectivity shadow, the database and the first-time
	 * flag.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private static Intent startedBy(SplashActivity splash) {
		// The splash starts the next screen only after its work completes, so this polls with
		// peek, which leaves the intent queued, and then takes it.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstRunFetchesDictionaryShowsGuideThenLaterRunsGoHome() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent next = startedBy(splash);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// GUIDE_INDEX must be 1; 0 is the default when the extra is absent, so a missing extra
		// fails.
		assertEquals(1, next.getIntExtra(Const.GUIDE_INDEX, 0));
		assertTrue(splash.isFinishing());
		// Every dictionary row the server holds is now stored locally.
		assertEquals(server.table("weatherDict").size(), DBHelper.getInstance(app).search(OlWeatherDict.class).size());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.linear);
		// There are four guide pages with one dot each, and the disabled dot marks the current
		// page.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		assertFalse(dots.getChildAt(0).isEnabled());
		// Jumping to the last page and draining the looper hides the dot row.
		pager.setCurrentItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, dots.getVisibility());
		assertFalse(dots.getChildAt(3).isEnabled());
		// The pager keeps only pages near the current one as children; child 1 of each attached
		// RelativeLayout page is clicked, which reaches the last page's button.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i) instanceof RelativeLayout) {
				((RelativeLayout) pager.getChildAt(i)).getChildAt(1).performClick();
			}
		}
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// Finishing the guide clears the first-time flag, and the second splash below depends on
		// that.
		assertFalse(BaseHelper.getInstance().isFirstTime(app));

		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), startedBy(again).getComponent().getClassName());
	}

	@Test
	public void offlineSkipsFetchAndSkipOpensHome() {
		// With no active network, the splash skips the dictionary fetch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		int before = server.requests().size();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing is started at once; the guide comes only after the clock is advanced by 1000 ms.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		// The request count is unchanged, so no fetch was made.
		assertEquals(before, server.requests().size());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		// The close text skips the remaining pages and still clears the first-time flag.
		guide.findViewById(R.id.text_guide_close).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertFalse(BaseHelper.getInstance().isFirstTime(app));
	}

	@Test
	public void backOnSplashLeavesWithoutOpeningNextScreen() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Calling onKeyDown directly finishes the splash; advancing the same 1000 ms then shows
		// that the delayed start no longer happens.
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
