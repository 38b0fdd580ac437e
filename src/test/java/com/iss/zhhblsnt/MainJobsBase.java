/*
 * Base for the job tests. Before each test it announces a connected network through a sticky
 * connectivity broadcast. It also offers helpers that log in through the app's own login call and
 * that read the last started screen, the latest popup and the latest toast. Another helper
 * performs the pull-up gesture that loads a list's next page.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.SysUserHelper;

import java.util.HashMap;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job tests: the network is up, as the system's sticky broadcast tells it. */
public abstract class MainJobsBase extends ServerHarness {
	protected final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void online() {
		// Because the broadcast is sticky, it also reaches receivers that register later, when
		// screens open during the test.
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** The network goes away, as the system's broadcast tells the app. */
	protected void goOffline() {
		// A null active network is what the app then reads as being offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Idling the main looper runs the receivers before the method returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the app's login call, which stores the user and token as the login screen does. */
	protected void logIn(String loginName) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("loginName", loginName);
		params.put("password", "123456");
		// A one-element array lets the callback lambda set the status, since a lambda can capture
		// only effectively final locals.
		final String[] status = new String[1];
		SysUserHelper.doLogin(app, params, (code, user) -> status[0] = code);
		waitFor(() -> status[0] != null);
		// Status 1 is the success code, and the stored user name confirms that the login was
		// saved.
		assertEquals("1", status[0]);
		assertEquals(loginName, BaseHelper.getInstance().getCurrentUserName(app));
	}

	/** The screen the app started last from this one. */
	protected static Intent started(Activity from, Class<?> screen) {
		// Getting the next started intent removes it from the queue, so each call checks the start
		// that follows.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The user, on the list's last row, draws a finger up over it: the gesture that asks for the next page. */
	protected static void pullUpAtEnd(ListView list) {
		// The gesture only counts as a request for more once the last row is on screen.
		list.setSelection(list.getCount() - 1);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// The touch events go to the list's parent container, which handles the pull.
		View view = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// Down at y 300, a move to 200 and up at 100, spread over 100 ms, drag the finger 200
		// pixels upward.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	protected PopupWindow popup() {
		return shadowOf(app).getLatestPopupWindow();
	}

	/** The text of the latest toast, or null. */
	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
