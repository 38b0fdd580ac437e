/*
 * Takes one action through its detail screen: a logged-in user joins it, the people count and
 * comment area change, a comment is posted and stored on the server, and a fresh detail screen
 * lists it. Last, the user logs out through the user-information screen and the detail screen is
 * rebuilt from the same intent, which checks that the comment area follows the current login.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.activity.procycle.EventsDetailActivity;
import com.iss.zhhblsnt.activity.slidingmenu.UserInformationAcivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An action's detail: join an action not yet started, then comment on it as a participant. */
@RunWith(RobolectricTestRunner.class)
public class EventsDetailJobsTest extends CircleJobsBase {

	@Test
	public void joinThenComment() {
		logIn("13800000001");
		ProCircleActivity circle = openCircle();
		// tapAction opens the first action of the circle screen. The title appears once the detail
		// has loaded, so the test waits for it before reading the count.
		EventsDetailActivity detail = tapAction(circle, 0, EventsDetailActivity.class);
		waitFor(() -> "狼山植树护绿".equals(text(detail.getWindow().getDecorView(), R.id.event_detail_content_title)));
		// The count reads joined over allowed as 1/2, and the comment area stays hidden until the
		// user joins.
		assertEquals("1/2", text(detail.getWindow().getDecorView(), R.id.event_detail_people_num_text));
		assertEquals(View.GONE, detail.findViewById(R.id.detail_layout).getVisibility());

		// Joining raises the count to 2/2, hides the join button and shows the comment area.
		click(detail, R.id.event_detail_join);
		waitFor(() -> "2/2".equals(text(detail.getWindow().getDecorView(), R.id.event_detail_people_num_text)));
		assertEquals(detail.getString(R.string.event_detail_join_success), toast());
		assertEquals(View.GONE, detail.findViewById(R.id.event_detail_join).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_layout).getVisibility());

		// An empty comment is refused with the content-null toast and nothing is sent.
		click(detail, R.id.event_detail_comment_bt);
		assertEquals(detail.getString(R.string.content_null), toast());
		type(detail, R.id.event_detail_comment_et, "我带两把铁锹");
		click(detail, R.id.event_detail_comment_bt);
		waitFor(() -> detail.getString(R.string.event_detail_comment_success).equals(toast()));
		// The stored comment carries the action id act2 and u1, the user id of this login.
		JSONObject comment = server.find("activityComments", "comments", "我带两把铁锹");
		assertEquals("act2", comment.get("activityId"));
		assertEquals("u1", comment.get("userId"));

		// A second tap on the same action opens a new detail screen, whose comment list loads the
		// one comment with the user's display name.
		EventsDetailActivity again = tapAction(circle, 0, EventsDetailActivity.class);
		ListView comments = (ListView) again.findViewById(R.id.common_refresh_list);
		waitFor(() -> comments.getAdapter().getCount() == 1);
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("我带两把铁锹", ((TextView) row.findViewById(R.id.common_list_subtext1)).getText().toString());
		assertEquals("环保志愿者", ((TextView) row.findViewById(R.id.common_list_name)).getText().toString());

		// Logged out in my information, the screen is built again from its intent: the action shows, the comment box does not.
		UserInformationAcivity info = open(UserInformationAcivity.class, new Intent(app, UserInformationAcivity.class));
		// Exit login asks for confirmation in a popup; pop_male is the button clicked there to
		// confirm.
		click(info, R.id.layout_exit_login);
		popup().getContentView().findViewById(R.id.pop_male).performClick();
		EventsDetailActivity rebuilt = open(EventsDetailActivity.class, again.getIntent());
		// The count still reads 2/2, but with no login the comment area stays hidden.
		waitFor(() -> "2/2".equals(text(rebuilt.getWindow().getDecorView(), R.id.event_detail_people_num_text)));
		assertEquals(View.GONE, rebuilt.findViewById(R.id.detail_layout).getVisibility());
	}
}
