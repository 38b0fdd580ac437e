package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.models.procircle.ActiveModel;
import com.iss.zhhblsnt.views.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The circle of environmental actions: the top row by visits, the list by start time, a tap opens the action. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest extends AccountJobsBase {

	private ProCircleActivity openCircle() {
		ProCircleActivity circle = open(ProCircleActivity.class, new Intent(app, ProCircleActivity.class));
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		HorizontalListView top = (HorizontalListView) circle.findViewById(R.id.circle_top_list);
		waitFor(() -> list.getAdapter().getCount() == 4 && top.getAdapter().getCount() == 3);
		return circle;
	}

	private static String name(Object action) {
		return ((ActiveModel) action).getActivityName();
	}

	@Test
	public void circleListsActionsAndOpensTheTappedOne() {
		loginAs("13800000001");
		ProCircleActivity circle = openCircle();
		HorizontalListView top = (HorizontalListView) circle.findViewById(R.id.circle_top_list);
		assertEquals("世界环境日绿色骑行", name(top.getAdapter().getItem(0)));
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		assertEquals("狼山植树护绿", name(list.getAdapter().getItem(1)));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("1/2", ((android.widget.TextView) row.findViewById(R.id.circle_tv_item_number)).getText().toString());
		assertEquals("未开始", ((android.widget.TextView) row.findViewById(R.id.circle_active_item_type)).getText().toString());
		assertEquals(View.VISIBLE, circle.findViewById(R.id.title_img_right).getVisibility());

		list.performItemClick(row, 1, 1);
		Intent detail = shadowOf(circle).getNextStartedActivity();
		assertEquals("act2", ((ActiveModel) detail.getSerializableExtra("model")).getId());
	}

	@Test
	public void userWithoutRealNameIsAskedToVerifyFirst() {
		loginAs("13800000002");
		ProCircleActivity circle = openCircle();
		assertEquals(View.INVISIBLE, circle.findViewById(R.id.title_img_right).getVisibility());
		ListView list = (ListView) circle.findViewById(R.id.common_refresh_list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertNull(shadowOf(circle).getNextStartedActivity());
		assertNotNull(popup());
	}
}
