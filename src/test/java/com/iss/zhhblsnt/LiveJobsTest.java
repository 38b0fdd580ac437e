/*
 * Drives an action's live-post screens through the running app against a local test server. Each
 * test seeds posts or logs in, then opens the post list either directly by intent or from the
 * action's detail screen. Posts are read by building fresh rows from the list's adapter, and waits
 * poll until the asynchronous load shows the expected newest post, so no check reads a half-loaded
 * list. Posting goes from the post button to a popup choice, then to the form or camera, then to
 * submit; afterwards the list is reopened or returned to, and its newest row must carry the typed
 * text.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.common.VideoActivity;
import com.iss.zhhblsnt.activity.procycle.EventPublishBroadcastActivity;
import com.iss.zhhblsnt.activity.procycle.EventsBroadcastListActivity;
import com.iss.zhhblsnt.activity.procycle.EventsDetailActivity;
import com.iss.zhhblsnt.activity.procycle.ImagePagerActivity;
import com.iss.zhhblsnt.activity.procycle.VideoRecordActivity;
import com.iss.zhhblsnt.activity.procycle.VideoRecordResultActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** An action's live posts: the list, a post with text and a photo, a recorded video. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends CircleJobsBase {

	/** The live list of an action as its detail screen opens it. */
	private EventsBroadcastListActivity openLive(String activityId, String principalId, String state) {
		// The extras carry the action id, its principal's user id and the action state; the
		// principal-only test shows that the principal id decides whether the post button appears.
		Intent intent = new Intent(app, EventsBroadcastListActivity.class).putExtra("activityId", activityId)
				.putExtra("principalId", principalId).putExtra("activeState", state);
		// Opening returns before the server's reply arrives, so a null text makes the call wait
		// only until a first post is shown.
		return newest(open(EventsBroadcastListActivity.class, intent), null);
	}

	/** Waits until the list shows posts, the newest with that text (any text when null), and returns it. */
	private static EventsBroadcastListActivity newest(EventsBroadcastListActivity live, String text) {
		ListView list = (ListView) live.findViewById(R.id.common_refresh_list);
		// Row 0 is the newest post, as the paging test shows. A non-null text also waits out a
		// list that still shows older posts after it is reopened.
		waitFor(() -> list.getAdapter().getCount() > 0 && (text == null || text.equals(postText(post(live, 0)))));
		return live;
	}

	private static View post(EventsBroadcastListActivity live, int index) {
		ListView list = (ListView) live.findViewById(R.id.common_refresh_list);
		// A null convert view makes the adapter inflate a new row from its current data. The row
		// can then be read even when it is off screen, and no recycled row is reused.
		return list.getAdapter().getView(index, null, list);
	}

	private static String postText(View post) {
		return ((TextView) post.findViewById(R.id.tv_direct_broadcast_content)).getText().toString();
	}

	/** Taps the first tile of the post's image or video grid. */
	private static void tapTile(View post, int grid) {
		// The image grid and the video grid hold the same inner grid id, so the outer id picks
		// which one is tapped.
		GridView tiles = (GridView) post.findViewById(grid).findViewById(R.id.broadcast_gridview);
		tiles.performItemClick(null, 0, 0);
	}

	/** Taps the form's add tile, takes a photo and waits until the grid shows it. */
	private void addPhoto(EventPublishBroadcastActivity form, GridView tiles) throws IOException {
		// The add tile is the grid's last item. With one photo and the add tile the count is 2, so
		// position 1 is tapped.
		int count = tiles.getAdapter().getCount();
		tiles.performItemClick(null, count - 1, count - 1);
		popup().getContentView().findViewById(R.id.pop_takephoto).performClick();
		takePhoto(form);
		// The photo arrives asynchronously. Waiting for exactly one more tile keeps the next tap
		// from landing on a stale add-tile position.
		waitFor(() -> tiles.getAdapter().getCount() == count + 1);
	}

	@Test
	public void pullingUpAtTheEndLoadsTheNextTwentyPosts() {
		// Twenty-four added posts plus the action's one seeded post make 25: a full page of 20 and
		// five more. Their minutes, 01 to 24, order them by play time.
		for (int i = 1; i <= 24; i++) {
			JSONObject show = new JSONObject();
			show.put("id", "s" + i);
			show.put("activityId", "act3");
			show.put("userId", "u3");
			show.put("content", "沿途宣传第" + i + "站。");
			show.put("playTime", String.format("2026-06-04 08:%02d:00", i));
			server.table("activityShows").add(show);
		}
		EventsBroadcastListActivity live = openLive("act3", "u3", "已结束");
		ListView list = (ListView) live.findViewById(R.id.common_refresh_list);
		// The first request stops at the page size of 20.
		waitFor(() -> list.getAdapter().getCount() == 20);
		pullUpAtEnd(list);
		// No footer means the load-more indicator is gone, and a count of 25 means the second page
		// was appended rather than swapped in.
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 25);
		// The seeded post leads the list, and the added post with the earliest play time ends it
		// at index 24.
		assertEquals("骑行队伍出发。", postText(post(live, 0)));
		assertEquals("沿途宣传第1站。", postText(post(live, 24)));
	}

	@Test
	public void detailOpensTheLiveListAndAnImageOpensTheViewer() {
		logIn("13800000003");
		EventsDetailActivity detail = tapAction(openCircle(), 2, EventsDetailActivity.class);
		click(detail, R.id.event_detail_direct_broadcast);
		EventsBroadcastListActivity live = newest(next(detail, EventsBroadcastListActivity.class), "骑行队伍出发。");
		// The post button stays hidden for this user on this action.
		assertEquals(View.GONE, live.findViewById(R.id.title_img_right).getVisibility());
		View post = post(live, 0);
		assertEquals(View.VISIBLE, post.findViewById(R.id.gridview_broadcast_img).getVisibility());

		tapTile(post, R.id.gridview_broadcast_img);
		// Peeking leaves the intent in the started queue, so next can still take it and check that
		// the viewer opens.
		Intent viewer = shadowOf(live).peekNextStartedActivity();
		// The viewer gets the post's single image as an attachment URL on the test server's port,
		// and it opens at index 0.
		assertArrayEquals(new String[] { "http://127.0.0.1:" + server.getPort() + "/lsnt/rest/attach/getAttachFile/a-show2-0" },
				viewer.getStringArrayExtra("image_urls"));
		assertEquals(0, viewer.getIntExtra("image_index", -1));
		next(live, ImagePagerActivity.class);
	}

	@Test
	public void onlyTheActionsPrincipalMayPost() {
		logIn("13800000003");
		// The same list with the same principal id is opened twice, and only the logged-in user
		// changes. The button's visibility therefore follows the current user alone.
		assertEquals(View.VISIBLE, openLive("act1", "u3", "进行中").findViewById(R.id.title_img_right).getVisibility());
		logIn("13800000001");
		assertEquals(View.GONE, openLive("act1", "u3", "进行中").findViewById(R.id.title_img_right).getVisibility());
	}

	@Test
	public void postTextAndPhoto() throws IOException {
		logIn("13800000003");
		EventsBroadcastListActivity live = openLive("act1", "u3", "进行中");
		click(live, R.id.title_img_right);
		// The post button's popup offers taking a photo; choosing it opens the form, and the photo
		// is then taken there.
		popup().getContentView().findViewById(R.id.pop_takephoto).performClick();
		EventPublishBroadcastActivity form = next(live, EventPublishBroadcastActivity.class);
		takePhoto(form);
		GridView tiles = (GridView) form.findViewById(R.id.gridview_broadcast);
		// The grid shows one photo plus the add tile.
		waitFor(() -> tiles.getAdapter().getCount() == 2);
		for (int i = 0; i < 3; i++) {
			// Three more photos bring the grid to five tiles.
			addPhoto(form, tiles);
		}
		tiles.performItemClick(null, 0, 0);
		// Tapping a photo instead of the add tile shows the popup again, and its second item then
		// reads delete.
		assertEquals("删除", ((TextView) popup().getContentView().findViewById(R.id.pop_video)).getText().toString());
		popup().getContentView().findViewById(R.id.pop_video).performClick();
		// After the delete the grid has four tiles. This photo brings it back to five, so the form
		// ends with four photos.
		addPhoto(form, tiles);

		click(form, R.id.button_broadcast_submit);
		// Empty text is refused with a toast before anything is sent, and the form stays open.
		assertEquals("请输入直播内容", toast());
		type(form, R.id.et_broadcast, "第一袋垃圾已清理完毕。");
		click(form, R.id.button_broadcast_submit);
		waitFor(form::isFinishing);
		JSONObject saved = server.find("activityShows", "content", "第一袋垃圾已清理完毕。");
		assertEquals("act1", saved.get("activityId"));
		List<JSONObject> files = server.table("attachs");
		// The saved photos are attachment rows whose owner id is the new post's id and whose
		// suffix is jpg.
		assertTrue(files.stream().anyMatch(f -> saved.get("id").equals(f.get("ownerId")) && "jpg".equals(f.get("attSuffix"))));

		// Reopening with the first list's own intent must show the new post on top.
		newest(open(EventsBroadcastListActivity.class, live.getIntent()), "第一袋垃圾已清理完毕。");
	}

	@Test
	public void recordAndSendAVideo() throws IOException {
		logIn("13800000003");
		EventsBroadcastListActivity live = openLive("act1", "u3", "进行中");
		click(live, R.id.title_img_right);
		popup().getContentView().findViewById(R.id.pop_video).performClick();
		VideoRecordActivity camera = next(live, VideoRecordActivity.class);
		// The first tap starts recording. The second tap stops it and starts the result screen,
		// passing the file path.
		click(camera, R.id.videoController);
		click(camera, R.id.videoController);
		String path = shadowOf(camera).peekNextStartedActivity().getStringExtra("viedoPath");
		// Bytes are written at the path so that a file exists there before the result screen
		// opens.
		try (FileOutputStream f = new FileOutputStream(path)) {
			f.write("mp4 video".getBytes());
		}
		// Robolectric's shadow media player refuses a data source it has no info for. Registering
		// 3000 ms of duration with no preparation delay lets the result screen play this path, so
		// this step and the write must both come before the screen is created.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
		VideoRecordResultActivity result = next(camera, VideoRecordResultActivity.class);
		click(result, R.id.title_img_right);
		assertEquals("请输入直播内容", toast());
		type(result, R.id.video_et, "濠河东段清理完毕。");
		click(result, R.id.title_img_right);
		waitFor(result::isFinishing);

		// After the send, the result screen starts a fresh list instead of finishing back to the
		// first one.
		EventsBroadcastListActivity back = newest(next(result, EventsBroadcastListActivity.class), "濠河东段清理完毕。");
		View post = post(back, 0);
		assertEquals(View.VISIBLE, post.findViewById(R.id.gridview_broadcast_vedio).getVisibility());
		// The video grid's tile starts the player with the post's video as an attachment URL.
		tapTile(post, R.id.gridview_broadcast_vedio);
		Intent player = started(back, VideoActivity.class);
		assertTrue(player.getStringExtra("video_url").contains("/lsnt/rest/attach/getAttachFile/"));
	}
}
