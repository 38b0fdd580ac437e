/*
 * Checks the environment-quality tab of the main screen and the bulletin list for one category,
 * both built on a refresh list that loads page by page. Rows added to the server's communiques
 * table make the lists long enough to page. A refresh listener taken from the SwipeRefreshLayout
 * by reflection plays the part of the pull gesture. Opening a row is checked through the
 * WebViewActivity intent it starts, whose extras carry the document URL and title.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.activity.environquarity.EnvironQualityListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EnvirQualityJobsTest extends MainJobsBase {

	/**
	 * Bulletin rows use one of two layouts, so the title comes from common_list_name when that
	 * view exists and from tv_proindex_title otherwise.
	 */
	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		TextView t = (TextView) row.findViewById(R.id.common_list_name);
		return (t != null ? t : (TextView) row.findViewById(R.id.tv_proindex_title)).getText().toString();
	}

	private static Intent openedRow(Activity from, ListView list, int position) {
		// The built row view, its position and the same number as id go straight to the click
		// listener; started then returns the intent the row launched.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return started(from, WebViewActivity.class);
	}

	@Test
	public void environmentTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_three).performClick();
		View tab = main.findViewById(R.id.proindex_fragment);
		ListView list = (ListView) tab.findViewById(R.id.common_refresh_list);
		// The tab first loads three bulletins. The link opened for row 0 is built from the test
		// server's own port.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("2026年11月南通市环境质量月报", title(list, 0));
		assertEquals("http://127.0.0.1:" + server.getPort() + "/lsnt/rest/attach/getAttachFile/cm1",
				openedRow(main, list, 0).getStringExtra("webview_url"));

		// With fewer rows than a page, pulling up at the end must send no request: the count is
		// unchanged after the main looper idles, and no loading footer is left.
		long before = requests("getMassCommuniqueList");
		pullUpAtEnd(list);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, requests("getMassCommuniqueList"));
		assertEquals(0, list.getFooterViewsCount());

		GridView tiles = (GridView) tab.findViewById(R.id.head_gridview);
		// Four category tiles; tile 1 opens the list with menuCode "10", passed as a string, and
		// the tile's name as title.
		assertEquals(4, tiles.getAdapter().getCount());
		tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
		Intent category = started(main, EnvironQualityListActivity.class);
		assertEquals("10", category.getStringExtra("menuCode"));
		assertEquals("水源水质", category.getStringExtra("title"));

		// a second page's rows show their dates as the first page's do
		for (int i = 1; i <= 18; i++) {
			// Eighteen more rows plus the tab's three make 21, so after the refresh page one holds
			// 20 and page two holds one.
			JSONObject row = new JSONObject();
			row.put("menuCode", "11");
			row.put("commName", "环境质量旬报第" + i + "期");
			row.put("releaseTime", String.format("2026-01-%02d 10:00:00", i));
			server.table("communiques").add(row);
		}
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(tab.findViewById(R.id.common_refresh_swipe_layout), "mListener");
		pull.onRefresh();
		waitFor(() -> list.getAdapter().getCount() == 20);
		pullUpAtEnd(list);
		// getCount includes the footer while it shows, so the footer count is subtracted. 21 rows
		// means page two's single row has arrived.
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 21);
		// Row 0 is the newest bulletin and row 20 is the first added one. Both show only the date
		// part of releaseTime, so page two is formatted like page one.
		assertEquals("2026-12-10", text(list.getAdapter().getView(0, null, list), R.id.tv_proindex_time));
		assertEquals("2026-01-01", text(list.getAdapter().getView(20, null, list), R.id.tv_proindex_time));

		// offline, a pull asks nothing and its spinner stops
		goOffline();
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.common_refresh_swipe_layout);
		// The spinner is turned on before the listener is called, so the assertion shows that the
		// listener itself turned it off.
		swipe.setRefreshing(true);
		pull.onRefresh();
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void categoryBulletins() {
		// Twenty rows for menuCode 8 fill one page exactly. Pulling up then fetches a second page
		// whose single row is a bulletin the server already had.
		for (int i = 1; i <= 20; i++) {
			JSONObject row = new JSONObject();
			row.put("id", "noise" + i);
			row.put("menuCode", "8");
			row.put("commName", "噪声监测周报第" + i + "期");
			row.put("commContent", "功能区噪声达标。");
			row.put("releaseTime", String.format("2026-11-%02d 09:00:00", i));
			row.put("htmlPath", "{base}/lsnt/rest/attach/getAttachFile/cm1");
			server.table("communiques").add(row);
		}
		Intent intent = new Intent(app, EnvironQualityListActivity.class)
				.putExtra("menuCode", "8").putExtra("title", "城市噪声");
		EnvironQualityListActivity a = Robolectric.buildActivity(EnvironQualityListActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.common_refresh_list);
		waitFor(() -> list.getAdapter().getCount() == 20);
		assertEquals("城市噪声", ((TextView) a.findViewById(R.id.title_name)).getText().toString());
		// Row 0 is the twentieth added bulletin, so the newest releaseTime comes first.
		assertEquals("噪声监测周报第20期", title(list, 0));

		pullUpAtEnd(list);
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 21);
		assertEquals("第三季度城市区域环境噪声状况", title(list, 20));
		// The page-two row opens its own attachment link, and the web screen gets a fixed title
		// instead of the bulletin's name.
		Intent web = openedRow(a, list, 20);
		assertTrue(web.getStringExtra("webview_url").endsWith("/getAttachFile/cm8"));
		assertEquals("内容", web.getStringExtra("webview_title"));

		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(a.findViewById(R.id.common_refresh_swipe_layout), "mListener");
		// A refresh after paging leaves exactly one page of 20 rows.
		pull.onRefresh();
		waitFor(() -> list.getAdapter().getCount() == 20);
	}
}
