/*
 * Walks the app's launch path under Robolectric: the splash screen, then the guide, which the test
 * closes, then the main screen. It prints each hop's activity, the main screen's tab labels and
 * home tile texts, the banner count, the menu header and the requests the server recorded. The
 * only assertion is that the guide leads to MainActivity; everything else is printed for reading.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.activity.login.GuideActivity;
import com.iss.zhhblsnt.activity.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: mvn -B test -Dtest=AppStart. Robolectric opens the launcher screen against the server
 * stand-in (its seed), follows the app (splash, first-run guide, skip) to the main screen and prints it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends MainJobsBase {

	private static Intent next(Activity from) {
		// Waits until the screen has started something. getNextStartedActivity then removes that
		// intent, so a second call waits for the next start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		System.out.println("-> " + intent.getComponent().getShortClassName());
		return intent;
	}

	/**
	 * A TextView gives its text, and a group joins its children's texts with single spaces.
	 * Children that are neither give "". An empty child adds nothing when it comes first but
	 * leaves a trailing space when it follows text.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder all = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(all.length() > 0 ? " " : "").append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	@Test
	public void start() {
		// Prints the server address property the app is pointed at.
		System.out.println("server stand-in: " + System.getProperty("zhhb.server.url"));
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next(splash)).setup().get();
		guide.findViewById(R.id.text_guide_close).performClick();
		Intent home = next(guide);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.home_content_image_dotll);
		// Banner dots are added only after the home data loads, so the test waits for at least
		// one.
		waitFor(() -> dots.getChildCount() > 0);

		System.out.println("tabs: " + texts(main.findViewById(R.id.navigationButtons)));
		int[] tiles = { R.id.home_air_prediction, R.id.home_air_index, R.id.home_air_quality, R.id.home_notice, R.id.home_dynamic,
				R.id.home_real_map, R.id.home_report, R.id.home_pollute, R.id.home_circle, R.id.home_net_consult };
		StringBuilder shown = new StringBuilder();
		for (int tile : tiles) {
			shown.append(shown.length() > 0 ? " | " : "").append(texts(main.findViewById(tile)));
		}
		System.out.println("home tiles: " + shown);
		System.out.println("banners: " + dots.getChildCount());
		System.out.println("menu header: " + texts(main.findViewById(R.id.silidingmenu_username)));
		System.out.println("requests: " + server.requests());
	}
}
