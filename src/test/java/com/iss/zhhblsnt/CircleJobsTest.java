/*
 * Tests the circle screens against the seeded activities: the order of the top row and the list,
 * paging after a failed load, rows whose pictures are missing, the real-name check, and publishing
 * a new action. The paging test adds rows and removes them in its finally block. The publishing
 * test goes through the text fields, a responsible-person picker, date and time dialogs and a
 * camera capture, then checks the saved row and the reloaded list.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.probodyguard.EventsPublicActivity;
import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.activity.procycle.EventsDetailActivity;
import com.iss.zhhblsnt.models.procircle.ActiveModel;
import com.iss.zhhblsnt.views.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The circle of environmental actions (top row by visits, list by start time, a tap opens one, also of actions without pictures) and publishing a new one. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest extends CircleJobsBase {

	private static String name(Object action) {
		// The list and top-row items are ActiveModel objects, so the cast holds for every adapter
		// item in these tests.
		return ((ActiveModel) action).getActivityName();
	}

	@Test
	public void circleListsActionsAndOpensTheTappedOne() {
		logIn("13800000001");
		ProCircleActivity circle = openCircle();
		HorizontalListView top = (HorizontalListView) circle.findViewById(R.id.circle_top_list);
		assertEquals("世界环境日绿色骑行", name(top.getAdapter().getItem(0)));
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		// Item 0 of the list adapter is the header, so item 1 is the newest action.
		assertEquals("狼山植树护绿", name(list.getAdapter().getItem(1)));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("1/2", ((TextView) row.findViewById(R.id.circle_tv_item_number)).getText().toString());
		assertEquals("未开始", ((TextView) row.findViewById(R.id.circle_active_item_type)).getText().toString());
		assertEquals(View.VISIBLE, circle.findViewById(R.id.title_img_right).getVisibility());

		// The tap starts the detail screen with the tapped model, act2, under the "model" extra.
		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(circle).getNextStartedActivity();
		assertEquals("act2", ((ActiveModel) detail.getSerializableExtra("model")).getId());
	}

	/** Twenty actions a page; after a pull that failed, the next pull still brings the second page. */
	@Test
	public void pullAfterAFailedPullLoadsTheNextPage() {
		// 18 clones of act1 with their own ids, names, start times and first pictures give 21
		// actions with the seed. A page holds 20, so one action remains for page two.
		for (int i = 1; i <= 18; i++) {
			JSONObject a = (JSONObject) server.find("activities", "id", "act1").clone();
			a.put("id", "more" + i);
			a.put("activityName", "护河行动" + i);
			a.put("startTime", String.format("2020-01-%02d 09:00:00", i));
			server.table("activities").add(a);
			JSONObject photo = (JSONObject) server.find("attachs", "id", "a-act1-0").clone();
			photo.put("ownerId", a.get("id"));
			server.table("attachs").add(photo);
		}
		String url = System.getProperty("zhhb.server.url");
		try {
			logIn("13800000001");
			ProCircleActivity circle = open(ProCircleActivity.class, new Intent(app, ProCircleActivity.class));
			ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
			// 21 is 20 actions plus the header.
			waitFor(() -> list.getAdapter().getCount() == 21);
			// Port 1 refuses connections, so the next pull fails. The test then waits for the
			// loading footer to go away.
			System.setProperty("zhhb.server.url", "http://127.0.0.1:1");
			pullUpAtEnd(list);
			waitFor(() -> list.getFooterViewsCount() == 0);
			// After the address is restored, a pull must still ask for page two, not skip past it.
			System.setProperty("zhhb.server.url", url);
			pullUpAtEnd(list);
			int rows = server.table("activities").size();
			waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == rows + 1);
			// Position rows (21) is the 21st action, "护河行动1", the oldest start time, because the
			// list runs newest first.
			assertEquals("护河行动1", name(list.getAdapter().getItem(rows)));
		} finally {
			System.setProperty("zhhb.server.url", url);
			// Removes the added actions and their pictures, so the seed tables are back to their
			// earlier size.
			server.table("activities").removeIf(a -> a.getString("id").startsWith("more"));
			server.table("attachs").removeIf(a -> String.valueOf(a.get("ownerId")).startsWith("more"));
		}
	}

	@Test
	public void actionsWithoutAFirstPictureOrAnyListAndOpen() {
		// act3's one picture is not marked first (no "0" after its last "_"), act2 has none
		server.find("attachs", "id", "a-act3-0").put("attPath", "act3_1.png");
		// Removes every picture of act2, so act2 has no picture at all.
		server.table("attachs").removeIf(a -> "act2".equals(a.get("ownerId")));
		logIn("13800000001");
		ProCircleActivity circle = openCircle();
		HorizontalListView top = (HorizontalListView) circle.findViewById(R.id.circle_top_list);
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		// Waits for real child views, not only adapter counts, so the rows with missing pictures
		// are actually bound.
		waitFor(() -> top.getChildCount() > 0 && list.getChildCount() > 2);
		assertEquals("世界环境日绿色骑行", text(top.getChildAt(0), R.id.tv_active_title));
		assertEquals("狼山植树护绿", text(list.getChildAt(1), R.id.circle_active_item_title));
		EventsDetailActivity detail = tapAction(circle, 0, EventsDetailActivity.class);
		waitFor(() -> "狼山植树护绿".equals(text(detail.getWindow().getDecorView(), R.id.event_detail_content_title)));
	}

	@Test
	public void userWithoutRealNameIsAskedToVerifyFirst() {
		// This user has no real name. The publish icon is invisible, and tapping a row starts
		// nothing but shows a popup.
		logIn("13800000002");
		ProCircleActivity circle = openCircle();
		assertEquals(View.INVISIBLE, circle.findViewById(R.id.title_img_right).getVisibility());
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertNull(shadowOf(circle).getNextStartedActivity());
		assertNotNull(popup());
	}

	@Test
	public void publishAnActionThatThenShowsInTheCircle() throws IOException {
		logIn("13800000001");
		ProCircleActivity circle = openCircle();
		click(circle, R.id.title_img_right);
		EventsPublicActivity form = next(circle, EventsPublicActivity.class);
		click(form, R.id.title_img_right);
		// Publishing an empty form only shows the activity-name prompt; the form stays open.
		assertEquals(form.getString(R.string.event_pub_input_activename), toast());

		type(form, R.id.event_publish_content_title, "五一濠河护绿");
		type(form, R.id.event_publish_address_et, "濠河北岸");
		type(form, R.id.event_publish_user_limit_et, "20");
		type(form, R.id.event_publish_holder_et, "南通市环保志愿者协会");
		type(form, R.id.event_publish_desc, "沿岸补种花木。");
		click(form, R.id.event_publish_response_people_et);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Choosing item 1 of the picker sets the responsible person, saved later as
		// principalUserId "u3".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(form, R.id.event_publish_start_time);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 shows as "05" in the start time text.
		date.updateDate(2031, 4, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2031-05-01 09:00:00".equals(text(form.getWindow().getDecorView(), R.id.event_publish_start_time)));
		GridView images = (GridView) form.findViewById(R.id.event_publish_image_gv);
		// Position 0 of the grid opens the media menu, which offers only pictures here; video and
		// record are hidden.
		images.performItemClick(null, 0, 0);
		View menu = popup().getContentView();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.pop_picture).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.pop_video).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.pop_record).getVisibility());
		menu.findViewById(R.id.pop_takephoto).performClick();
		takePhoto(form);
		// Waits for the grid adapter to reach two items after the photo returns.
		waitFor(() -> images.getAdapter().getCount() == 2);

		click(form, R.id.title_img_right);
		// The form finishes once the publish succeeds, and the server table then holds the new
		// action.
		waitFor(form::isFinishing);
		JSONObject saved = server.find("activities", "activityName", "五一濠河护绿");
		assertEquals("u3", saved.get("principalUserId"));
		// The typed limit is saved as the string "20".
		assertEquals("20", saved.get("peopleMax"));

		ProCircleActivity again = open(ProCircleActivity.class, new Intent(app, ProCircleActivity.class));
		ListView list = (ListView) again.findViewById(R.id.common_refresh_list);
		// Five entries are the header plus four actions. The new action comes first because the
		// list runs by start time, newest first.
		waitFor(() -> list.getAdapter().getCount() == 5);
		assertEquals("五一濠河护绿", name(list.getAdapter().getItem(1)));
	}
}
