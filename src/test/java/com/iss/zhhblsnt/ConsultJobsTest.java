/*
 * Drives the online consult screens under Robolectric against the test server: the web-page
 * version with its all and mine tabs, the ask screen with its frequent-question list, and the
 * native consult list with answers that open on demand. Tests add rows to the server's consults
 * table through addConsult and point the app at a dead port with serverDown. cleanUp restores the
 * server address after every test and removes only rows whose id starts with "p", the prefix the
 * paging test gives its rows. list and row find a tab's ListView and a consult's position by its
 * text. fillConsultForm walks through the form round trip that both list screens react to when it
 * returns.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.activity.procyclepedia.AddConsultActivity;
import com.iss.zhhblsnt.activity.procyclepedia.InternetConsultActivity;
import com.iss.zhhblsnt.activity.procyclepedia.InternetConsultTempActivity;
import com.iss.zhhblsnt.activity.procyclepedia.OffenConsultDetileActivity;
import com.iss.zhhblsnt.common.views.LoginWarnPopupWindow;
import com.iss.zhhblsnt.models.procyclepedia.OlMassConsultModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Online consult pages, asking a question among the frequent ones, and the consult list with its answers. */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobsTest extends AccountJobsBase {

	/**
	 * Each tab frame holds its own refresh list under the same id, so the lookup starts from the
	 * frame and not from the activity, which would return whichever tab's list it met first.
	 */
	private static ListView list(View frame) {
		return (ListView) frame.findViewById(R.id.common_refresh_list);
	}

	/**
	 * Scans the whole adapter instead of assuming a position, because other consults are listed
	 * beside the ones a test adds. Throwing AssertionError makes a missing consult fail the test,
	 * so callers use row both to find a row and to assert that the consult is listed.
	 */
	private static int row(ListView list, String content) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (content.equals(((OlMassConsultModel) list.getAdapter().getItem(i)).getConsultContent())) {
				return i;
			}
		}
		throw new AssertionError("no consult " + content);
	}

	/** The consult form opened for request 16, then left: the screen gets its result. */
	private static void fillConsultForm(Activity screen) {
		// The right title image starts the consult form. The shadow records the launch instead of
		// opening the form, so the next started-for-result intent is checked for request 16, the
		// web screen and its title.
		click(screen, R.id.title_img_right);
		ShadowActivity.IntentForResult form = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(16, form.requestCode);
		assertEquals(WebViewActivity.class.getName(), form.intent.getComponent().getClassName());
		assertEquals(screen.getString(R.string.cyclopedia_consult), form.intent.getStringExtra("webview_title"));
		// Sending back RESULT_CANCELED with no data still reaches the screen's result handling for
		// request 16, which the tests then see as the mine list or page loading again.
		shadowOf(screen).receiveResult(form.intent, Activity.RESULT_CANCELED, null);
	}

	/** Points the app at a port where no server listens, or (false) back at the stand-in. */
	private static void serverDown(boolean down) {
		// Requests made after this call go to the new address, so no screen has to be rebuilt.
		// Nothing listens on loopback port 1, so requests there fail at once with a refused
		// connection.
		System.setProperty("zhhb.server.url", "http://127.0.0.1:" + (down ? 1 : server.getPort()));
	}

	/** The user pulls the list down: the layout shows its spinner and tells its listener. */
	private static void pullDown(SwipeRefreshLayout swipe) {
		// setRefreshing does not call the listener, so the spinner is turned on first and the
		// private mListener field is then called by reflection, doing both parts of a real pull.
		swipe.setRefreshing(true);
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
	}

	/** A question that the stand-in holds, as if the user had asked it. */
	private static void addConsult(String id, String userId, String content, String createTime) {
		// Only the fields the list screens read are set. isOften is "0", so the row counts as a
		// user question and not a frequent one. A later createTime is what puts a row first in
		// mine in the test below.
		JSONObject q = new JSONObject();
		q.put("id", id);
		q.put("consultUserId", userId);
		q.put("isOften", "0");
		q.put("consultContent", content);
		q.put("createTime", createTime);
		server.table("consults").add(q);
	}

	/**
	 * Runs after failed tests as well, so an address left on port 1 or rows added with a "p" id do
	 * not reach the next test.
	 */
	@After
	public void cleanUp() {
		serverDown(false);
		server.table("consults").removeIf(c -> c.getString("id").startsWith("p"));
	}

	@Test
	public void onlineConsultShowsAllAndMinePagesAndReloadsMineAfterTheForm() {
		// setup runs create, start and resume, so both tab pages have loaded their default URLs
		// before the first assertion.
		ActivityController<InternetConsultTempActivity> screen = Robolectric.buildActivity(InternetConsultTempActivity.class,
				new Intent(app, InternetConsultTempActivity.class)).setup();
		InternetConsultTempActivity consult = screen.get();
		View all = consult.findViewById(R.id.receive_swiperefresh_list_all);
		View mine = consult.findViewById(R.id.receive_swiperefresh_list_self);
		WebView allPage = (WebView) all.findViewById(R.id.fragment_wv);
		WebView minePage = (WebView) mine.findViewById(R.id.fragment_wv);
		assertEquals(InternetConsultTempActivity.DEFAULT_ALL_URL, shadowOf(allPage).getLastLoadedUrl());
		assertEquals(InternetConsultTempActivity.DEFAULT_SELF_URL, shadowOf(minePage).getLastLoadedUrl());
		assertEquals(View.GONE, mine.getVisibility());

		// Choosing the right radio button shows mine and hides all.
		click(consult, R.id.radiobutton_right);
		assertEquals(View.VISIBLE, mine.getVisibility());
		assertEquals(View.GONE, all.getVisibility());
		String myList = InternetConsultTempActivity.DEFAULT_SELF_URL + "?list=1";
		// Two navigations through the page's WebViewClient, as link taps inside the page would
		// make them. The last loaded URL shows that the second one, with id=7, was passed on to
		// the WebView.
		shadowOf(minePage).getWebViewClient().shouldOverrideUrlLoading(minePage, myList);
		shadowOf(minePage).getWebViewClient().shouldOverrideUrlLoading(minePage, myList + "&id=7");
		assertEquals(myList + "&id=7", shadowOf(minePage).getLastLoadedUrl());

		// After the form returns, mine stays selected and its page goes back to myList, the list
		// address it had before the id=7 detail.
		fillConsultForm(consult);
		assertTrue(((RadioButton) consult.findViewById(R.id.radiobutton_right)).isChecked());
		assertEquals(myList, shadowOf(minePage).getLastLoadedUrl());

		// Mine's page moves on while all is shown: all keeps its own page when the screen comes back.
		click(consult, R.id.radiobutton_left);
		shadowOf(minePage).getWebViewClient().shouldOverrideUrlLoading(minePage, myList + "&id=8");
		// Pausing and resuming brings the screen back. Only the all page is checked: it must still
		// show its default URL even though mine moved on to id=8 while hidden.
		screen.pause().resume();
		assertEquals(InternetConsultTempActivity.DEFAULT_ALL_URL, shadowOf(allPage).getLastLoadedUrl());
	}

	@Test
	public void questionIsAskedAmongTheFrequentOnesAndListed() {
		// This login belongs to user u1, as the stored consultUserId below shows.
		logIn("13800000001");
		AddConsultActivity ask = open(AddConsultActivity.class, new Intent(app, AddConsultActivity.class));
		ListView often = (ListView) ask.findViewById(R.id.common_refresh_list);
		// A footer count of zero means the loading footer was taken away. The three rows are the
		// frequent questions the server returns.
		waitFor(() -> often.getFooterViewsCount() == 0 && often.getAdapter().getCount() == 3);
		// A null convertView makes getView build a fresh row, so the title can be read without
		// laying out the list. The first title starts with its 1-based number.
		View first = often.getAdapter().getView(0, null, often);
		assertEquals("1.如何举报环境违法行为？", ((TextView) first.findViewById(R.id.normal_consult_title)).getText().toString());

		// Position 1 is the second frequent question. Its detail screen shows that question's
		// title and answer.
		often.performItemClick(often.getAdapter().getView(1, null, often), 1, 1);
		OffenConsultDetileActivity detail = next(ask, OffenConsultDetileActivity.class);
		assertEquals("空气质量指数AQI是什么？", text(detail.getWindow().getDecorView(), R.id.consult_title));
		assertEquals("AQI是定量描述空气质量状况的指数，数值越大污染越重。", text(detail.getWindow().getDecorView(), R.id.consult_answer));

		String question = "濠河边的垃圾多久清理一次？";
		// type and click go through the ask screen's own views, so the commit runs the same checks
		// and request as a user's tap.
		type(ask, R.id.add_consult_ed, question);
		click(ask, R.id.add_consult_commit);
		waitFor(() -> "提交咨询成功！".equals(toast()));
		// The stored row has consultTitle equal to the content and isOften "0", so the question is
		// filed under the logged-in user as a user question.
		JSONObject stored = server.find("consults", "consultContent", question);
		assertEquals("u1", stored.getString("consultUserId"));
		assertEquals(question, stored.getString("consultTitle"));
		assertEquals("0", stored.getString("isOften"));

		// After a successful commit the ask screen starts InternetConsultActivity, and its all tab
		// must list the new question; row throws if it is missing.
		InternetConsultActivity consults = next(ask, InternetConsultActivity.class);
		ListView all = list(consults.findViewById(R.id.receive_swiperefresh_list_all));
		waitFor(() -> all.getAdapter().getCount() > 0);
		row(all, question);
	}

	@Test
	public void frequentListStopsLoadingWhenTheServerIsDown() {
		// With no server reachable the frequent-list request fails. After the server-error toast
		// the loading footer must be gone, so the list does not stay in a loading state.
		serverDown(true);
		AddConsultActivity ask = open(AddConsultActivity.class, new Intent(app, AddConsultActivity.class));
		ListView often = (ListView) ask.findViewById(R.id.common_refresh_list);
		waitFor(() -> ask.getString(R.string.common_server_error).equals(toast()));
		assertEquals(0, often.getFooterViewsCount());
	}

	@Test
	public void tooShortQuestionIsRefusedAndTheFormFor16ReturnsItsResult() {
		logIn("13800000001");
		// menuCode 16 changes what the screen does after a successful commit, as checked at the
		// end of this test.
		AddConsultActivity ask = open(AddConsultActivity.class, new Intent(app, AddConsultActivity.class).putExtra("menuCode", 16));
		ListView often = (ListView) ask.findViewById(R.id.common_refresh_list);
		waitFor(() -> often.getAdapter().getCount() == 3);
		// A one-character question is refused with the prompt toast and sends nothing, since the
		// server holds no row with that content. The toast is read at once, with no wait, so the
		// check runs before any request.
		type(ask, R.id.add_consult_ed, "问");
		click(ask, R.id.add_consult_commit);
		assertEquals("请输入咨询内容", toast());
		assertNull(server.find("consults", "consultContent", "问"));

		type(ask, R.id.add_consult_ed, "工地扬尘向哪里反映？");
		click(ask, R.id.add_consult_commit);
		// Opened with menuCode 16, the screen finishes after the commit instead of opening the
		// consult list, and its result code is 16 as well.
		waitFor(ask::isFinishing);
		assertEquals(16, shadowOf(ask).getResultCode());
		assertEquals("u1", server.find("consults", "consultContent", "工地扬尘向哪里反映？").getString("consultUserId"));
	}

	@Test
	public void consultListShowsAnswersOnDemandAndMineReloadsAfterTheForm() {
		// This login is user u3, who owns exactly one consult in mine until q6 is added.
		logIn("13800000003");
		InternetConsultActivity consults = open(InternetConsultActivity.class, new Intent(app, InternetConsultActivity.class));
		ListView all = list(consults.findViewById(R.id.receive_swiperefresh_list_all));
		waitFor(() -> all.getAdapter().getCount() >= 2);
		// One row with a reply and one without are compared. The answered row starts with its
		// reply hidden and the toggle showing the view-reply label.
		View answered = all.getAdapter().getView(row(all, "濠河北路夜间施工噪声能管吗？"), null, all);
		View reply = answered.findViewById(R.id.netconsult_reply_ll);
		TextView button = (TextView) answered.findViewById(R.id.netconsult_look_reply_text);
		assertEquals(View.GONE, reply.getVisibility());
		assertEquals("查看回复", button.getText().toString());
		// Each tap on the toggle area flips the reply between shown and hidden and switches the
		// label between view and hide.
		answered.findViewById(R.id.netconsult_look_reply_rl).performClick();
		assertEquals(View.VISIBLE, reply.getVisibility());
		assertEquals("收起回复", button.getText().toString());
		assertEquals("夜间施工须取得许可，已转交崇川区环保局核查。", ((TextView) answered.findViewById(R.id.netconsult_reply_text)).getText().toString());
		answered.findViewById(R.id.netconsult_look_reply_rl).performClick();
		assertEquals(View.GONE, reply.getVisibility());
		// The third tap shows the reply again. That same view is then passed as convertView for
		// the unanswered row, and binding it must hide the reply again, so an open reply does not
		// carry over to a reused row.
		answered.findViewById(R.id.netconsult_look_reply_rl).performClick();
		View unanswered = all.getAdapter().getView(row(all, "新建餐馆需要做环评吗？"), answered, all);
		assertEquals(View.GONE, reply.getVisibility());
		// Tapping a row without a reply leaves the reply hidden. The label turns to the no-reply
		// text and the arrow icon is gone.
		unanswered.findViewById(R.id.netconsult_look_reply_rl).performClick();
		assertEquals(View.GONE, reply.getVisibility());
		assertEquals("暂无回复", ((TextView) unanswered.findViewById(R.id.netconsult_look_reply_text)).getText().toString());
		assertEquals(View.GONE, unanswered.findViewById(R.id.netconsult_look_reply_icon).getVisibility());

		click(consults, R.id.radiobutton_right);
		ListView mine = list(consults.findViewById(R.id.receive_swiperefresh_list_self));
		// Mine loads when it is first selected; u3 has one row there.
		waitFor(() -> mine.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, consults.findViewById(R.id.receive_swiperefresh_list_self).getVisibility());
		row(mine, "新建餐馆需要做环评吗？");

		// q6 is added straight to the server with a later createTime than u3's other consult. The
		// form round trip then reloads mine, which now holds two rows with q6 first.
		addConsult("q6", "u3", "小区污水直排河道怎么办？", "2026-12-15 08:00:00");
		fillConsultForm(consults);
		waitFor(() -> mine.getAdapter().getCount() == 2);
		assertEquals("小区污水直排河道怎么办？", ((OlMassConsultModel) mine.getAdapter().getItem(0)).getConsultContent());
	}

	@Test
	public void pullToRefreshAfterLoadingMoreShowsTheFirstPageAgain() {
		// Twenty-three rows for another user. The first page holds 20, as the wait below shows, so
		// pulling up at the end fetches more. Their "p" ids are removed again by cleanUp.
		for (int i = 1; i <= 23; i++) {
			addConsult("p" + i, "u2", "第" + i + "个问题", String.format("2026-10-%02d 08:00:00", i));
		}
		InternetConsultActivity consults = open(InternetConsultActivity.class, new Intent(app, InternetConsultActivity.class));
		View frame = consults.findViewById(R.id.receive_swiperefresh_list_all);
		ListView all = list(frame);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) frame.findViewById(R.id.common_refresh_swipe_layout);
		waitFor(() -> all.getAdapter().getCount() == 20);
		pullUpAtEnd(all);
		waitFor(() -> all.getFooterViewsCount() == 0 && all.getAdapter().getCount() > 20);
		// A pull while the server is down must still end the spinner. The address is restored only
		// after that failure, so the next pull reaches the server.
		serverDown(true);
		pullDown(swipe);
		waitFor(() -> !swipe.isRefreshing());
		serverDown(false);

		// p0 has a later createTime than every other added row. A successful pull shows exactly 20
		// rows again, not page one plus page two, and p0 is among them, so a refresh replaces the
		// list with page one.
		addConsult("p0", "u2", "河边夜里焚烧垃圾谁来管？", "2026-12-01 08:00:00");
		pullDown(swipe);
		waitFor(() -> all.getAdapter().getCount() == 20 && !swipe.isRefreshing());
		row(all, "河边夜里焚烧垃圾谁来管？");

		// Offline, the pull must stop the spinner at once: the assertion follows with no wait.
		goOffline();
		pullDown(swipe);
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void mineNeedsALogin() {
		// Without a login, tapping mine leaves all checked, keeps mine hidden and shows the login
		// warning popup.
		InternetConsultActivity consults = open(InternetConsultActivity.class, new Intent(app, InternetConsultActivity.class));
		click(consults, R.id.radiobutton_right);
		assertTrue(((RadioButton) consults.findViewById(R.id.radiobutton_left)).isChecked());
		assertEquals(View.GONE, consults.findViewById(R.id.receive_swiperefresh_list_self).getVisibility());
		assertTrue(popup() instanceof LoginWarnPopupWindow);
	}
}
