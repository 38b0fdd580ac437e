/*
 * Covers the complaint-report flow: the record lists, the explanation page, and the report form
 * with its category wheel, photo and audio attachments and SMS code. Before each test, device()
 * mounts external storage and fills DeviceMedia with four small audio files of different MIME
 * types. After each test, leave() takes down any report form built through form. The form is
 * reached either through openReportForm, which logs in and walks from the list through the
 * explanation page, or built directly. Tests that change server tables put the rows back in
 * finally blocks so later tests see the seed again.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.probodyguard.AudioActivity;
import com.iss.zhhblsnt.activity.probodyguard.ReportActivity;
import com.iss.zhhblsnt.activity.probodyguard.ReportExplainActivity;
import com.iss.zhhblsnt.activity.probodyguard.ReportListActivity;
import com.iss.zhhblsnt.common.views.AuthWarnPopupWindow;
import com.iss.zhhblsnt.common.views.WheelView;
import com.iss.zhhblsnt.models.probodyguard.PollutionType;
import com.iss.zhhblsnt.models.probodyguard.RecordInfoModel;
import com.iss.zhhblsnt.tools.DBHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** Complaint report, audio picker and report records. */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends AccountJobsBase {

	/**
	 * Media provider registered afresh for each test; holds the audio entries the picker reads.
	 */
	private DeviceMedia media;
	/**
	 * Kept so leave() can take the form through pause, stop and destroy; it stays null when a test
	 * never builds one.
	 */
	private ActivityController<ReportActivity> form;

	@Before
	public void device() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		media = Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		// The entries differ in name, MIME type and the few header bytes written, and the picker
		// test counts what the picker lists from them.
		media.add("note.amr", "audio/amr", file("note.amr", "#!AMR\n"));
		media.add("song.mp3", "audio/ext-mpeg", file("song.mp3", "ID3"));
		media.add("ring.ogg", "audio/ogg", file("ring.ogg", "OggS"));
		media.add("talk.wma", "audio/x-ms-wma", file("talk.wma", "0&"));
	}

	/** Leaves the report form, as the user does; it then stops listening for SMS results. */
	@After
	public void leave() {
		if (form != null) {
			form.pause().stop().destroy();
		}
	}

	/**
	 * Writes the string as UTF-8 into the app's files directory, replacing any earlier file of
	 * that name, and returns the file.
	 */
	private File file(String name, String content) throws Exception {
		File f = new File(app.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(content.getBytes("UTF-8"));
		}
		return f;
	}

	/**
	 * Moves the main looper's clock forward by ms and runs what falls due, with no real waiting,
	 * unlike waitFor.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The "+" tile of the report's attachment grid, then one button of the popup it opens. */
	private void addAttachment(ReportActivity report, int button) {
		GridView grid = (GridView) report.findViewById(R.id.gridview_report);
		// The last grid item is the add tile, so clicking position count minus one opens the add
		// popup.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		popup().getContentView().findViewById(button).performClick();
	}

	/** Takes a photo: the camera writes the file the app asked for and returns. */
	private void takePhoto(ReportActivity report) throws Exception {
		GridView grid = (GridView) report.findViewById(R.id.gridview_report);
		// The count is taken before adding so the wait below knows when the new tile has appeared.
		int count = grid.getCount();
		addAttachment(report, R.id.pop_takephoto);
		// The cast picks the base class's takePhoto(Activity) rather than calling this overload
		// again.
		takePhoto((Activity) report);
		waitFor(() -> grid.getCount() == count + 1);
	}

	/** Taps attachment 0 of the grid, then one button of the look/delete popup. */
	private void onFirstAttachment(ReportActivity report, int button) {
		((GridView) report.findViewById(R.id.gridview_report)).performItemClick(null, 0, 0);
		// In this popup report_warn_look opens the attachment and report_warn_delete removes it.
		popup().getContentView().findViewById(button).performClick();
	}

	private ReportActivity openReportForm() {
		logIn("13800000001");
		ReportListActivity records = open(ReportListActivity.class, new Intent(app, ReportListActivity.class));
		click(records, R.id.title_img_right);
		ReportExplainActivity explain = next(records, ReportExplainActivity.class);
		// The explanation page shows the bundled HTML asset.
		assertEquals("file:///android_asset/report_description.html",
				shadowOf((WebView) explain.findViewById(R.id.fragment_wv)).getLastLoadedUrl());
		click(explain, R.id.webview_next);
		assertTrue(explain.isFinishing());
		// The form is built from the intent the explanation screen started, and through a
		// controller so leave() can destroy it.
		form = Robolectric.buildActivity(ReportActivity.class, started(explain, ReportActivity.class)).setup();
		ReportActivity report = form.get();
		TextView category = (TextView) report.findViewById(R.id.tv_category);
		// The category's tag, its code, is set only after the pollution types have loaded, so
		// waiting for it ensures the default category is ready.
		waitFor(() -> category.getTag() != null);
		assertEquals("大气污染/工业废气", category.getText().toString());
		assertEquals("0101", category.getTag());
		return report;
	}

	@Test
	public void reportWithPhotoAndAudioIsSavedAndListedAsMine() throws Exception {
		ReportActivity report = openReportForm();
		// After loading, DBHelper holds the 11 pollution types locally.
		assertEquals(11, DBHelper.getInstance(app).search(PollutionType.class).size());
		// A short idle lets the location text arrive.
		idle(10);
		assertEquals("在南通市政府附近", text(report.getWindow().getDecorView(), R.id.tv_location));

		click(report, R.id.layout_report_category);
		WheelView parents = (WheelView) popup().getContentView().findViewById(R.id.wheel_view_parent);
		idle(100);
		// Scrolling the parent wheel by one item height and sending a touch-up makes it settle on
		// the second parent; the 500 ms idle lets it settle and update the description.
		parents.scrollTo(0, ((ViewGroup) parents.getChildAt(0)).getChildAt(0).getHeight());
		long now = SystemClock.uptimeMillis();
		parents.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		idle(500);
		assertEquals("企业或小区污水直排河道", ((TextView) popup().getContentView().findViewById(R.id.station_description)).getText().toString());
		popup().getContentView().findViewById(R.id.dialog_sure).performClick();
		// The second parent's first type is chosen; its code is the 0201 checked on the saved row.
		assertEquals("水污染/污水直排", text(report.getWindow().getDecorView(), R.id.tv_category));

		takePhoto(report);
		onFirstAttachment(report, R.id.report_warn_look);
		assertEquals("image/*", shadowOf(report).getNextStartedActivity().getType());

		// A zero-length recording under external Sounds, which the picker must hand to the media
		// scanner.
		File memo = new File(Environment.getExternalStorageDirectory(), "Sounds/memo.amr");
		memo.getParentFile().mkdirs();
		new FileOutputStream(memo).close();
		addAttachment(report, R.id.pop_record);
		Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
		AudioActivity audio = open(AudioActivity.class, pick);
		// The idle gives the picker time to scan and load its list.
		idle(600);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(memo.getAbsolutePath()));
		ListView recordings = (ListView) audio.findViewById(R.id.common_refresh_list);
		assertEquals(3, recordings.getAdapter().getCount());
		// Clicking row 2 sets the picker's result; since the picker was opened apart from the
		// report, the test passes that result back by hand.
		recordings.performItemClick(null, 2, 2);
		shadowOf(report).receiveResult(pick, shadowOf(audio).getResultCode(), shadowOf(audio).getResultIntent());
		ListView sounds = (ListView) report.findViewById(R.id.lisview_report);
		assertEquals(1, sounds.getAdapter().getCount());
		sounds.performItemClick(null, 0, 0);
		assertEquals("audio/*", shadowOf(report).getNextStartedActivity().getType());

		type(report, R.id.et_report, "河边工厂排出黑水");
		type(report, R.id.et_phonenumber, "13800000001");
		click(report, R.id.btn_get_verifycode);
		// The code button stops taking clicks once a code is sent.
		assertFalse(report.findViewById(R.id.btn_get_verifycode).isClickable());
		// SMSSDK.getIssuedCode gives the code issued to this number, so the typed code matches.
		type(report, R.id.et_verifycode, SMSSDK.getIssuedCode("13800000001"));
		click(report, R.id.button_report_submit);
		waitFor(() -> report.isFinishing());
		JSONObject saved = server.find("complaints", "complainContent", "河边工厂排出黑水");
		assertEquals("0201", saved.getString("pollutionTypeCode"));
		assertEquals("u1", saved.getString("userId"));
		assertEquals("在南通市政府附近", saved.getString("entAddress"));
		// The complaint's attachments are found by ownerId equal to its id: the photo and the
		// chosen sound, the second carrying suffix wma.
		List<JSONObject> files = server.table("attachs").stream().filter(a -> saved.get("id").equals(a.get("ownerId"))).collect(Collectors.toList());
		assertEquals(2, files.size());
		assertEquals("wma", files.get(1).getString("attSuffix"));

		// After the submit the report opens the list of the user's own records.
		ReportListActivity mine = next(report, ReportListActivity.class);
		View self = mine.findViewById(R.id.receive_swiperefresh_list_self);
		ListView list = (ListView) self.findViewById(R.id.common_refresh_list);
		long u1 = server.table("complaints").stream().filter(c -> "u1".equals(c.get("userId"))).count();
		// The own list must hold exactly as many rows as the table has complaints by u1.
		waitFor(() -> list.getAdapter().getCount() == u1);
		assertEquals(View.VISIBLE, self.getVisibility());
		assertTrue(titles(list).contains("河边工厂排出黑水"));
		GridView tiles = (GridView) list.getChildAt(0).findViewById(R.id.report_gridview);
		ImageView photo = (ImageView) tiles.getChildAt(0).findViewById(R.id.report_item_image);
		// The photo tile replaces default_report once its picture loads, while the sound tile
		// keeps it.
		waitFor(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.default_report);
		ImageView sound = (ImageView) tiles.getChildAt(1).findViewById(R.id.report_item_image);
		assertEquals(R.drawable.default_report, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	private static List<String> titles(ListView list) {
		// The idle lets the list lay out its rows; only laid-out children are read, so rows off
		// screen are not included.
		idle(10);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.recordinfo_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void reportFormRefusesShortTextMissingAttachmentAndWrongCode() throws Exception {
		ReportActivity report = openReportForm();
		// The complaint count is noted so the end can prove that nothing was saved.
		int before = server.table("complaints").size();
		click(report, R.id.layout_report_category);
		// Confirming without scrolling keeps the first, default category.
		popup().getContentView().findViewById(R.id.dialog_sure).performClick();
		assertEquals("大气污染/工业废气", text(report.getWindow().getDecorView(), R.id.tv_category));
		assertEquals("0101", report.findViewById(R.id.tv_category).getTag());
		// A one-character text is refused with the fill-content toast.
		type(report, R.id.et_report, "脏");
		click(report, R.id.button_report_submit);
		assertEquals(app.getString(R.string.bodyguard_fill_content), toast());
		type(report, R.id.et_report, "工地夜间扬尘");
		takePhoto(report);
		// Deleting the only photo leaves no attachment, which the next submit refuses.
		onFirstAttachment(report, R.id.report_warn_delete);
		click(report, R.id.button_report_submit);
		assertEquals(app.getString(R.string.bodyguard_attach_null), toast());
		takePhoto(report);
		type(report, R.id.et_phonenumber, "13800000003");
		click(report, R.id.btn_get_verifycode);
		// Appending a digit makes the code wrong. The server's error toast shows after a short
		// idle, the form stays open and no complaint row is added.
		type(report, R.id.et_verifycode, SMSSDK.getIssuedCode("13800000003") + "1");
		click(report, R.id.button_report_submit);
		idle(10);
		assertEquals("验证码错误", toast());
		assertFalse(report.isFinishing());
		assertEquals(before, server.table("complaints").size());
	}

	@Test
	public void recordsListAllAndMineWithReplies() {
		logIn("13800000001");
		ReportListActivity records = open(ReportListActivity.class, new Intent(app, ReportListActivity.class));
		ListView all = (ListView) records.findViewById(R.id.receive_swiperefresh_list_all).findViewById(R.id.common_refresh_list);
		// The all list is complete once its count equals the complaints table size.
		waitFor(() -> all.getAdapter().getCount() == server.table("complaints").size());
		List<String> titles = titles(all);
		int c2 = titles.indexOf("小区旁河道有污水排入。"), c1 = titles.indexOf("江海大道附近工厂夜间排放刺鼻气味。");
		// Both seeded complaints appear, c2 above c1.
		assertTrue(c2 >= 0 && c2 < c1);
		View untreated = all.getChildAt(c2), treated = all.getChildAt(c1);
		assertEquals("未处理", ((TextView) untreated.findViewById(R.id.recordinfo_disposetype)).getText().toString());
		assertEquals("已处理", ((TextView) treated.findViewById(R.id.recordinfo_disposetype)).getText().toString());
		assertEquals(1, ((GridView) treated.findViewById(R.id.report_gridview)).getAdapter().getCount());
		// Look reply reveals the reply panel, whose text must be the processingResult of row c1.
		treated.findViewById(R.id.recordinfo_look_reply).performClick();
		assertEquals(View.VISIBLE, treated.findViewById(R.id.recordinfo_reply_ll).getVisibility());
		assertEquals(server.find("complaints", "id", "c1").getString("processingResult"),
				((TextView) treated.findViewById(R.id.recordinfo_reply_text)).getText().toString());

		((RadioButton) records.findViewById(R.id.radiobutton_right)).setChecked(true);
		// Checking the right radio button switches to the own list and hides the all list.
		ListView mine = (ListView) records.findViewById(R.id.receive_swiperefresh_list_self).findViewById(R.id.common_refresh_list);
		long u1 = server.table("complaints").stream().filter(c -> "u1".equals(c.get("userId"))).count();
		waitFor(() -> mine.getAdapter().getCount() == u1);
		assertFalse(titles(mine).contains("小区旁河道有污水排入。"));
		assertEquals(View.GONE, records.findViewById(R.id.receive_swiperefresh_list_all).getVisibility());
	}

	@Test
	public void reportFormWithoutPollutionTypesSaysSo() {
		// The seeded types are copied so the finally block can restore them; the local table is
		// dropped too, so the form has to ask the server.
		List<JSONObject> types = new ArrayList<JSONObject>(server.table("pollutionTypes"));
		server.table("pollutionTypes").clear();
		DBHelper.getInstance(app).drop(PollutionType.class);
		try {
			logIn("13800000001");
			long asked = requests("getPollutionTypeList");
			form = Robolectric.buildActivity(ReportActivity.class, new Intent(app, ReportActivity.class)).setup();
			waitFor(() -> requests("getPollutionTypeList") > asked);
			// The wait runs until 300 ms of real time after the request was seen, giving the empty
			// answer time to come back.
			long answered = System.currentTimeMillis() + 300;
			waitFor(() -> System.currentTimeMillis() > answered);
			click(form.get(), R.id.layout_report_category);
			// With no types available, tapping the category shows the failure toast instead of the
			// wheel.
			assertEquals("请求污染分类信息失败！", toast());
		} finally {
			server.table("pollutionTypes").addAll(types);
		}
	}

	/** Twenty records a page; a pull while offline ends its spinner, and the next pull brings the next page. */
	@Test
	public void recordsLoadTheNextPageAfterAnOfflinePull() {
		// Adds 21 copies of c2, with ids more1 to more21 and createTime growing with i, so the
		// table holds more than one page of twenty.
		for (int i = 1; i <= 21; i++) {
			JSONObject c = (JSONObject) server.find("complaints", "id", "c2").clone();
			c.put("id", "more" + i);
			c.put("complainContent", "夜间噪声扰民" + i);
			c.put("createTime", String.format("2026-11-%02d 08:00:00", i));
			server.table("complaints").add(c);
		}
		try {
			logIn("13800000001");
			ReportListActivity records = open(ReportListActivity.class, new Intent(app, ReportListActivity.class));
			ListView all = (ListView) records.findViewById(R.id.receive_swiperefresh_list_all).findViewById(R.id.common_refresh_list);
			// The first load stops at one page of twenty.
			waitFor(() -> all.getAdapter().getCount() == 20);
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo net = cm.getActiveNetworkInfo();
			goOffline();
			// A pull at the end while offline must end with no footer left showing.
			pullUpAtEnd(all);
			assertEquals(0, all.getFooterViewsCount());
			shadowOf(cm).setActiveNetworkInfo(net);
			// The network is restored and the connectivity broadcast sent so the app sees it is
			// online again.
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			pullUpAtEnd(all);
			int rows = server.table("complaints").size();
			// The second pull fetches the rest; the footer is gone and the count equals the table
			// size.
			waitFor(() -> all.getFooterViewsCount() == 0 && all.getAdapter().getCount() == rows);
			// The last row is the first copy, the one with the smallest createTime among the
			// copies.
			assertEquals("夜间噪声扰民1", ((RecordInfoModel) all.getAdapter().getItem(rows - 1)).getComplainContent());
		} finally {
			// Removes the copies so later tests see only the seed rows.
			server.table("complaints").removeIf(c -> c.getString("id").startsWith("more"));
		}
	}

	@Test
	public void mineNeedsRealName() {
		logIn("13800000002");
		ReportListActivity records = open(ReportListActivity.class, new Intent(app, ReportListActivity.class));
		((RadioButton) records.findViewById(R.id.radiobutton_right)).setChecked(true);
		// User 2 has no real name, so choosing the own list shows the authentication warning,
		// keeps the all list selected and leaves the own list hidden.
		assertTrue(popup() instanceof AuthWarnPopupWindow && popup().isShowing());
		assertTrue(((RadioButton) records.findViewById(R.id.radiobutton_left)).isChecked());
		assertEquals(View.GONE, records.findViewById(R.id.receive_swiperefresh_list_self).getVisibility());
	}
}
