/*
 * Drives the real main activity under Robolectric against the harness server. Each tap and back
 * press is checked through the visible fragment, enabled states, toasts, popups and started
 * intents. Every test begins with launch(), because all the helpers read the main field. click()
 * and back() drain the main looper after acting, so fragment switches and posted work finish
 * before the next assertion. shown() finds the single visible tab fragment, which the tests
 * compare with tab(id), and started activities are taken from the activity's shadow one at a time.
 */
package com.iss.zhhblsnt.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.iss.zhhblsnt.MainJobsBase;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.activity.airindex.WeatherDetailActivity;
import com.iss.zhhblsnt.activity.login.LoginActivity;
import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.activity.probodyguard.ReportExplainActivity;
import com.iss.zhhblsnt.activity.procyclepedia.InternetConsultTempActivity;
import com.iss.zhhblsnt.activity.slidingmenu.AuthenticatActivity;
import com.iss.zhhblsnt.activity.slidingmenu.EvaluateActivity;
import com.iss.zhhblsnt.activity.slidingmenu.FeedBackActivity;
import com.iss.zhhblsnt.activity.slidingmenu.UserInformationAcivity;
import com.iss.zhhblsnt.common.views.LoginWarnPopupWindow;
import com.iss.zhhblsnt.views.MainMenuPopu;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 5: the main screen's tabs, home banners and tiles, sliding menu and title-bar menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest extends MainJobsBase {
	/**
	 * The containers of the five tab fragments; shown() looks each one up, so a container with no
	 * fragment fails with a NullPointerException rather than an assertion.
	 */
	private static final int[] TABS = { R.id.home_fragment, R.id.airquality_fragment, R.id.proindex_fragment,
			R.id.procyclepedia_fragment, R.id.probodyguard_fragment };

	/**
	 * Set by launch() and null until then, so click(), back(), shown() and tab() must follow a
	 * launch().
	 */
	private MainActivity main;

	private MainActivity launch() {
		// setup() takes the activity through create, start, resume and visible, so its views and
		// fragments exist when this returns.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		// Idling runs everything the click posted to the main looper, such as fragment
		// transactions, without moving the clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void back() {
		// Both the down and the up event are sent, as a real key press does, so the activity sees
		// the whole press whichever of the two it acts on.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The one tab fragment shown; the four others are hidden. */
	private Fragment shown() {
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment shown = null;
		for (int id : TABS) {
			// A second visible fragment fails the test at once; if all five are hidden the method
			// returns null.
			if (!fm.findFragmentById(id).isHidden()) {
				assertNull("two tabs shown", shown);
				shown = fm.findFragmentById(id);
			}
		}
		return shown;
	}

	private Fragment tab(int id) {
		return main.getSupportFragmentManager().findFragmentById(id);
	}

	@Test
	public void tabsAndHomeTilesSwitchScreensAndBackReturnsHome() {
		launch();
		// Home is the only tab shown straight after launch.
		assertEquals(tab(R.id.home_fragment), shown());
		// Each row is a bottom-bar item, the fragment it should show and its label; the first row,
		// for example, taps layout_two and expects airquality_fragment.
		int[][] tabs = { { R.id.layout_two, R.id.airquality_fragment, R.id.textview_two },
				{ R.id.layout_three, R.id.proindex_fragment, R.id.textview_three },
				{ R.id.layout_four, R.id.procyclepedia_fragment, R.id.textview_four },
				{ R.id.layout_five, R.id.probodyguard_fragment, R.id.textview_five } };
		for (int[] t : tabs) {
			click(t[0]);
			assertEquals(tab(t[1]), shown());
			// The selected item is disabled and its label is coloured title_green.
			assertFalse(main.findViewById(t[0]).isEnabled());
			assertEquals(main.getResources().getColor(R.color.title_green), ((TextView) main.findViewById(t[2])).getCurrentTextColor());
			// Back from any other tab returns to home rather than leaving, and re-enables the item
			// that was left.
			back();
			assertEquals(tab(R.id.home_fragment), shown());
			assertTrue(main.findViewById(t[0]).isEnabled());
		}

		// Home tiles do not always open the tab their name suggests: home_air_index opens the
		// air-quality tab, while home_air_quality opens the pro-index tab.
		click(R.id.home_air_index);
		assertEquals(tab(R.id.airquality_fragment), shown());
		back();
		click(R.id.home_air_quality);
		assertEquals(tab(R.id.proindex_fragment), shown());
		back();
		// The notice and dynamic tiles open the same tab and differ only in which radio button
		// they check there.
		click(R.id.home_notice);
		assertEquals(tab(R.id.procyclepedia_fragment), shown());
		assertTrue(((RadioButton) main.findViewById(R.id.radiobutton_notice)).isChecked());
		back();
		click(R.id.home_dynamic);
		assertEquals(tab(R.id.procyclepedia_fragment), shown());
		assertTrue(((RadioButton) main.findViewById(R.id.radiobutton_active)).isChecked());
		back();

		// These four tiles open separate activities instead of switching tabs; only the real-scene
		// map's title extra is checked.
		click(R.id.home_air_prediction);
		started(main, WeatherDetailActivity.class);
		click(R.id.home_circle);
		started(main, ProCircleActivity.class);
		click(R.id.home_net_consult);
		started(main, InternetConsultTempActivity.class);
		click(R.id.home_real_map);
		Intent map = started(main, WebViewActivity.class);
		assertEquals(main.getString(R.string.airquality_realscene_title), map.getStringExtra("webview_title"));
	}

	@Test
	public void backTwiceWithinTwoSecondsOnHomeLeaves() {
		launch();
		back();
		// The first press only shows the press-again toast and starts nothing.
		assertEquals(main.getString(R.string.common_press_again_back), toast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// The looper is only idled, never advanced, so this second press falls inside the
		// two-second window and starts the home intent.
		back();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void homeShowsServerBannersWithOneDotEach() {
		launch();
		LinearLayout dots = (LinearLayout) main.findViewById(R.id.home_content_image_dotll);
		// Banners come from an asynchronous request, so the test waits for the first dot instead
		// of asserting right after launch.
		waitFor(() -> dots.getChildCount() > 0);
		assertEquals(server.table("banners").size(), dots.getChildCount());
		ViewPager pager = (ViewPager) main.findViewById(R.id.home_content_image_vp);
		// The pager holds one page more than there are banners (4 pages for 3 banners), while the
		// dots match the banners one to one.
		assertEquals(server.table("banners").size() + 1, pager.getAdapter().getCount());
		// A disabled dot marks the current page, which starts at the first.
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(server.requests().toString().contains("sysbanner/getSysBannerList"));
	}

	@Test
	public void homeShowsOneEmptyPageWhenBannersFail() {
		String url = System.getProperty("zhhb.server.url");
		// Nothing listens on port 1 of the loopback address, so the banner request fails to
		// connect.
		System.setProperty("zhhb.server.url", "http://127.0.0.1:1");
		try {
			launch();
			LinearLayout dots = (LinearLayout) main.findViewById(R.id.home_content_image_dotll);
			waitFor(() -> dots.getChildCount() > 0);
			// On failure the home screen still shows one page with one dot, plus the server-error
			// toast.
			assertEquals(1, dots.getChildCount());
			assertEquals(1, ((ViewPager) main.findViewById(R.id.home_content_image_vp)).getAdapter().getCount());
			assertEquals(main.getString(R.string.common_server_error), toast());
		} finally {
			// Restored in finally so that later tests in this JVM reach the harness server again.
			System.setProperty("zhhb.server.url", url);
		}
	}

	@Test
	public void slidingMenuLoggedOutAsksForLogin() throws Exception {
		launch();
		// The left title icon inside the home fragment's content opens the sliding menu, whose
		// items then become shown.
		tab(R.id.home_fragment).getView().findViewById(R.id.basefragment_content).findViewById(R.id.title_img_left).performClick();
		assertTrue(main.findViewById(R.id.slidingmenu_feedback).isShown());
		// While logged out, the name line asks the user to log in.
		assertEquals(main.getString(R.string.login_please_login), ((TextView) main.findViewById(R.id.silidingmenu_username)).getText().toString());
		click(R.id.silidingmenu_pic);
		Intent login = started(main, LoginActivity.class);
		assertTrue(login.getBooleanExtra("refresh", false));
		for (int item : new int[] { R.id.slidingmenu_myinfromation, R.id.slidingmenu_realname_authentication, R.id.slidingmenu_evaluate }) {
			// Each account item must show a new LoginWarnPopupWindow, which is why the popup is
			// compared with the one seen before the click; each is dismissed so the next item
			// starts clean.
			PopupWindow before = popup();
			click(item);
			assertNotSame(before, popup());
			assertTrue(popup() instanceof LoginWarnPopupWindow);
			assertTrue(popup().isShowing());
			// While logged out, account items start nothing.
			assertNull(shadowOf(main).getNextStartedActivity());
			popup().dismiss();
		}
		// Feedback and the two help pages open without a login.
		click(R.id.slidingmenu_feedback);
		started(main, FeedBackActivity.class);
		click(R.id.slidingmenu_useexplain);
		assertEquals("file:///android_asset/user_help.html", started(main, WebViewActivity.class).getStringExtra("webview_url"));
		click(R.id.slidingmenu_about_our);
		Intent about = started(main, WebViewActivity.class);
		assertEquals(main.getString(R.string.slidingmenu_tec_support), about.getStringExtra("webview_title"));
		// The about intent is fed to a real WebViewActivity to check that it loads the bundled
		// aboutUs.html.
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, about).setup().get();
		assertEquals("file:///android_asset/aboutUs.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.fragment_wv)).getLastLoadedUrl());
		for (String asset : new String[] { "aboutUs.html", "user_help.html" }) {
			try (InputStream in = app.getAssets().open(asset)) {
				// A Scanner delimited by \A (start of input) returns the whole stream in one
				// next(), so each asset must be complete up to its closing html tag.
				assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("</html>"));
			}
		}

		// Back with the menu open closes the menu, and it neither leaves nor starts anything.
		back();
		assertFalse(main.findViewById(R.id.slidingmenu_feedback).isShown());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void slidingMenuLoggedInShowsUserAndOpensAccountScreens() {
		// The user is logged in before launch, so the menu is filled from the start.
		logIn("13800000001");
		launch();
		TextView name = (TextView) main.findViewById(R.id.silidingmenu_username);
		assertEquals("环保志愿者", name.getText().toString());
		// When logged in, the picture opens the user's face image in half mode instead of the
		// login screen.
		click(R.id.silidingmenu_pic);
		Intent photo = started(main, GestureImageActivity.class);
		assertTrue(photo.getStringExtra("image_url").endsWith("/lsnt/rest/attach/getAttachFile/face-u1"));
		assertEquals("half", photo.getStringExtra("show_type"));
		// The account items that asked for a login above now open their screens directly.
		click(R.id.slidingmenu_myinfromation);
		started(main, UserInformationAcivity.class);
		click(R.id.slidingmenu_realname_authentication);
		started(main, AuthenticatActivity.class);
		click(R.id.slidingmenu_evaluate);
		started(main, EvaluateActivity.class);
	}

	private PopupWindow openPlusMenu() {
		// Switches to the third bottom item; the plus icon is looked up inside that tab's fragment
		// title bar.
		click(R.id.layout_three);
		tab(R.id.proindex_fragment).getView().findViewById(R.id.basefragment_title_bar).findViewById(R.id.title_img_right).performClick();
		PopupWindow menu = popup();
		// The popup must be the main menu, still open, before an item is tapped.
		assertTrue(menu instanceof MainMenuPopu);
		assertTrue(menu.isShowing());
		return menu;
	}

	@Test
	public void plusMenuReportNeedsLoginAndConsultOpensWebForm() {
		launch();
		// Report (item 1) while logged out gives the login warning and starts nothing.
		openPlusMenu().getContentView().findViewById(R.id.common_menu_1).performClick();
		assertTrue(popup() instanceof LoginWarnPopupWindow);
		assertNull(shadowOf(main).getNextStartedActivity());
		popup().dismiss();

		PopupWindow menu = openPlusMenu();
		// Consult (item 2) closes the menu, then opens the web form titled cyclopedia_consult.
		menu.getContentView().findViewById(R.id.common_menu_2).performClick();
		assertFalse(menu.isShowing());
		Intent consult = started(main, WebViewActivity.class);
		assertEquals(main.getString(R.string.cyclopedia_consult), consult.getStringExtra("webview_title"));
	}

	@Test
	public void plusMenuReportOpensExplainForRealNameUser() {
		// For this real-name user, report skips the warning and opens the explanation page backed
		// by report_description.html.
		logIn("13800000001");
		launch();
		openPlusMenu().getContentView().findViewById(R.id.common_menu_1).performClick();
		Intent report = started(main, ReportExplainActivity.class);
		assertEquals("file:///android_asset/report_description.html", report.getStringExtra("webview_url"));
	}
}
