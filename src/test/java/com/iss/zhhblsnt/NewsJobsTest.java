/*
 * Exercises the main screen's news tab. Each test opens the main screen, switches to the fourth
 * tab and works on the tab fragment's view, where each kind of document has its own frame and
 * refresh list. Radio buttons switch between the frames, and rows are read either from adapter
 * items or from freshly built row views. A policy row starts the web page screen. The paging test
 * adds documents to the server's document table, and an after-test hook removes them so the other
 * test sees only the seeded rows.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.models.procyclepedia.ListViewItemModel;
import com.iss.zhhblsnt.views.MainMenuPopu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The news tab: notices, environmental news and laws, 20 a page, more on a pull at the end; a row opens its page. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends AccountJobsBase {
	/**
	 * Set by openNewsTab, which every test must call before using the fields.
	 */
	private MainActivity main;
	private View news;

	private void openNewsTab() {
		main = open(MainActivity.class, new Intent(app, MainActivity.class));
		click(main, R.id.layout_four);
		// The fragment's root view holds all three frames and the title buttons.
		news = main.getSupportFragmentManager().findFragmentById(R.id.procyclepedia_fragment).getView();
	}

	private ListView list(int frame) {
		// Each frame holds a list with the same id, so the frame id picks the kind of document.
		return (ListView) news.findViewById(frame).findViewById(R.id.common_refresh_list);
	}

	private static String name(ListView list, int position) {
		// The document name comes from the adapter's model, not from a row view.
		return ((ListViewItemModel) list.getAdapter().getItem(position)).getDocName();
	}

	@After
	public void dropAddedNews() {
		// Every id starting with "n" is one that the paging test added.
		server.table("documents").removeIf(d -> d.getString("id").startsWith("n"));
	}

	@Test
	public void newsTabListsTheThreeKindsAndOpensARow() {
		openNewsTab();
		ListView active = list(R.id.frame_swiperefresh_list_active);
		// The default frame shows its two seeded documents.
		waitFor(() -> active.getAdapter().getCount() == 2);
		assertEquals("我市完成濠河水环境综合整治", name(active, 0));
		View row = active.getAdapter().getView(1, null, active);
		assertEquals("沿江化工企业完成挥发性有机物治理", ((TextView) row.findViewById(R.id.common_list_name)).getText().toString());

		news.findViewById(R.id.radiobutton_notice).performClick();
		ListView notice = list(R.id.frame_swiperefresh_list_notice);
		waitFor(() -> notice.getAdapter().getCount() == 2);
		// Showing the notice frame hides the first frame.
		assertEquals(View.GONE, news.findViewById(R.id.frame_swiperefresh_list_active).getVisibility());
		row = notice.getAdapter().getView(0, null, notice);
		// Notice rows use another row layout, with fields for the name and the source.
		assertEquals("关于开展冬季大气污染防治专项检查的通知", ((TextView) row.findViewById(R.id.cyclepedia_list_name)).getText().toString());
		assertEquals("来源:南通市环境保护局", ((TextView) row.findViewById(R.id.cyclepedia_list_come)).getText().toString());

		news.findViewById(R.id.radiobutton_policy).performClick();
		ListView policy = list(R.id.frame_swiperefresh_list_policy);
		waitFor(() -> policy.getAdapter().getCount() == 2);
		assertEquals("江苏省大气污染防治条例", name(policy, 0));
		policy.performItemClick(policy.getAdapter().getView(0, null, policy), 0, 0);
		Intent page = started(main, WebViewActivity.class);
		// The page URL is the document's attachment address on the test server's port, and the
		// title is the document's issuing body.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/lsnt/rest/attach/getAttachFile/d32", page.getStringExtra("webview_url"));
		assertEquals("江苏省人大常委会", page.getStringExtra("webview_title"));

		news.findViewById(R.id.title_img_right).performClick();
		// The title's right button opens the main menu popup.
		assertTrue(popup() instanceof MainMenuPopu);
	}

	@Test
	public void pullingUpAtTheEndLoadsTheNextPage() {
		// Nineteen documents in the first frame's menu code plus its two seeded ones make 21: a
		// page of 20 and one more.
		for (int i = 1; i <= 19; i++) {
			JSONObject d = new JSONObject();
			d.put("id", "n" + i);
			d.put("menuCode", "2");
			d.put("docName", "环保简讯" + i);
			d.put("releaseTime", String.format("2026-11-%02d", i));
			server.table("documents").add(d);
		}
		openNewsTab();
		ListView active = list(R.id.frame_swiperefresh_list_active);
		waitFor(() -> active.getAdapter().getCount() == 20);
		pullUpAtEnd(active);
		// The footer disappears once the page has loaded, and the one extra row is appended.
		waitFor(() -> active.getFooterViewsCount() == 0 && active.getAdapter().getCount() == 21);
		// The added document with the earliest release time ends the list, so the rows run newest
		// first.
		assertEquals("环保简讯1", name(active, 20));
	}
}
