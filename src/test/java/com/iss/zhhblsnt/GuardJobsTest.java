/*
 * Covers the guard tab of the main screen and the pollution-source map it opens, with company and
 * station markers and the sliding drawers shown for a tapped marker. openMap logs in, opens the
 * map and keeps the activity and its map in the map and baidu fields, which marker and icon then
 * search. A test that reaches the map another way sets both fields itself. Markers are matched by
 * the model in their markerModel extra. The icon's resource id shows a marker's level and whether
 * it uses the on or off variant.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.iss.zhhblsnt.activity.airindex.SiteIndexActivity;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.activity.probodyguard.AroundPollutionSourceActivity;
import com.iss.zhhblsnt.activity.probodyguard.ProCircleActivity;
import com.iss.zhhblsnt.activity.probodyguard.ReportExplainActivity;
import com.iss.zhhblsnt.activity.probodyguard.ReportListActivity;
import com.iss.zhhblsnt.activity.procyclepedia.InternetConsultTempActivity;
import com.iss.zhhblsnt.common.views.table.ZHHBSimplTableView;
import com.iss.zhhblsnt.models.probodyguard.EntListModel;
import com.iss.zhhblsnt.models.probodyguard.SiteListModel;
import com.iss.zhhblsnt.views.MainMenuPopu;
import com.iss.zhhblsnt.views.SlidingUpPanelLayout;

import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Guard tab, pollution-source map, company and station drawers. */
@RunWith(RobolectricTestRunner.class)
public class GuardJobsTest extends AccountJobsBase {

	/**
	 * Set by openMap, or directly by the test that comes from the site screen; marker and icon
	 * read it.
	 */
	private AroundPollutionSourceActivity map;
	private BaiduMap baidu;

	@Test
	public void guardTabOpensEachFeature() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.layout_five);
		// Each guard feature is tapped in turn and checked by the activity it starts.
		click(main, R.id.layout_circle);
		started(main, ProCircleActivity.class);
		// Without a login the pollution-source entry starts nothing and shows a popup; after logIn
		// the same tap opens the map.
		click(main, R.id.layout_pollution_source);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(popup().isShowing());
		popup().dismiss();
		click(main, R.id.layout_serachrecord);
		started(main, InternetConsultTempActivity.class);
		click(main, R.id.layout_reportrecord);
		started(main, ReportListActivity.class);
		click(main, R.id.layout_exhaust_query);
		assertEquals("尾气查询", started(main, WebViewActivity.class).getStringExtra("webview_title"));
		// The right title image belongs to the guard fragment's view, so it is reached through the
		// fragment; it opens the main menu popup.
		main.getSupportFragmentManager().findFragmentById(R.id.probodyguard_fragment).getView()
				.findViewById(R.id.title_img_right).performClick();
		assertTrue(popup() instanceof MainMenuPopu && popup().isShowing());
		popup().dismiss();
		logIn("13800000002");
		click(main, R.id.layout_pollution_source);
		started(main, AroundPollutionSourceActivity.class);
	}

	/** Opens the map as a logged-in user and waits for the company layer. */
	private void openMap() {
		logIn("13800000001");
		map = open(AroundPollutionSourceActivity.class, new Intent(app, AroundPollutionSourceActivity.class));
		baidu = ((MapView) map.findViewById(R.id.baidu_mapView)).getMap();
		// Three overlays are the company markers, the layer shown when the map opens.
		waitFor(() -> baidu.getOverlays().size() == 3);
	}

	private Marker marker(String title) {
		for (Marker m : baidu.getOverlays()) {
			// The extra holds either a company or a station model, and the name is read from
			// whichever it is. Overlays without the extra are skipped.
			Object model = m.getExtraInfo().get("markerModel");
			if (model != null && title.equals(model instanceof EntListModel ? ((EntListModel) model).getEntName()
					: ((SiteListModel) model).getSiteName())) {
				return m;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	private int icon(String title) {
		return marker(title).getIcon().getResourceId();
	}

	@Test
	public void mapShowsOneLayerAtATimeSearchesAndRecentres() {
		openMap();
		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) map.findViewById(R.id.sliding_layout);
		// The panel starts hidden and the map centres on the default latitude. Company markers
		// start with off icons that differ by level.
		assertTrue(panel.isPanelHidden());
		assertEquals(31.98, baidu.getMapStatus().target.latitude, 0.001);
		assertEquals(R.drawable.icon_yellow_off, icon("南通江海化工有限公司"));
		assertEquals(R.drawable.icon_red_off, icon("南通通州印染有限公司"));
		float zoom = baidu.getMapStatus().zoom;
		click(map, R.id.map_zoomin_btn);
		// Zoom-in adds exactly one level.
		assertEquals(zoom + 1, baidu.getMapStatus().zoom, 0.01);

		// Tapping a marker opens the panel, switches that marker to its on icon and fills the
		// company drawer, including the report row.
		baidu.performMarkerClick(marker("南通天生港热电有限公司"));
		assertFalse(panel.isPanelHidden());
		assertEquals(R.drawable.icon_green_on, icon("南通天生港热电有限公司"));
		assertEquals("南通天生港热电有限公司", text(map.getWindow().getDecorView(), R.id.company_name));
		assertEquals(View.VISIBLE, map.findViewById(R.id.company_report_ll).getVisibility());

		// Choosing stations unchecks companies and hides the panel. Four overlays follow, and each
		// station shows its level's on icon.
		map.findViewById(R.id.guard_map_station).performClick();
		waitFor(() -> baidu.getOverlays().size() == 4);
		assertFalse(((CheckBox) map.findViewById(R.id.guard_map_company)).isChecked());
		assertTrue(panel.isPanelHidden());
		assertEquals(R.drawable.icon_liang_on, icon("虹桥"));
		assertEquals(R.drawable.icon_qindu_on, icon("城中"));
		assertEquals(R.drawable.icon_zhongdu_on, icon("紫琅学院"));

		// Typing a query and idling the looper lists one matching place. Choosing it hides the
		// list, moves the centre there and adds a fifth overlay.
		type(map, R.id.search_layout_query, "濠河");
		shadowOf(Looper.getMainLooper()).idle();
		ListView pois = (ListView) map.findViewById(R.id.main_search_pois);
		assertEquals(View.VISIBLE, pois.getVisibility());
		assertEquals(1, pois.getAdapter().getCount());
		pois.performItemClick(null, 0, 0);
		assertEquals(View.GONE, pois.getVisibility());
		assertEquals(31.999, baidu.getMapStatus().target.latitude, 0.001);
		assertEquals(5, baidu.getOverlays().size());

		// Recentring goes back to the default latitude and removes the search marker, leaving the
		// four stations.
		click(map, R.id.guard_map_centertomap);
		waitFor(() -> Math.abs(baidu.getMapStatus().target.latitude - 31.98) < 0.001);
		assertEquals(4, baidu.getOverlays().size());
	}

	@Test
	public void backClosesAnOpenPanelBeforeLeaving() {
		openMap();
		baidu.performMarkerClick(marker("南通江海化工有限公司"));
		SlidingUpPanelLayout panel = (SlidingUpPanelLayout) map.findViewById(R.id.sliding_layout);
		shadowOf(Looper.getMainLooper()).idle();
		// A down and up at the same moment, 5 pixels below the top of dragView, act as a tap on
		// the panel's drag area; the title then switches to the detail title.
		int y = map.findViewById(R.id.dragView).getTop() + 5;
		long now = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(app.getString(R.string.bodyguard_detail), text(map.getWindow().getDecorView(), R.id.title_name));
		// The first back press only closes the panel and restores the map title; the second
		// finishes the screen.
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(map.isFinishing());
		assertEquals(app.getString(R.string.bodyguard_map), text(map.getWindow().getDecorView(), R.id.title_name));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		map.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(map.isFinishing());
	}

	@Test
	public void companyDrawerShowsDetailsChartPenaltiesAndCredit() {
		openMap();
		baidu.performMarkerClick(marker("南通江海化工有限公司"));
		assertEquals("化学原料和化学制品制造业", text(map.getWindow().getDecorView(), R.id.company_industry_type));
		assertEquals("0513-85001234", text(map.getWindow().getDecorView(), R.id.company_telephone));
		Spinner outports = (Spinner) map.findViewById(R.id.company_pollut);
		// Outlets and pollutants load after the tap. The chart's first line then holds 24 points.
		waitFor(() -> outports.getAdapter().getCount() == 2);
		RadioGroup pollutants = (RadioGroup) map.findViewById(R.id.pollut_radiogroup);
		waitFor(() -> pollutants.getChildCount() == 2);
		LineChartView chart = (LineChartView) map.findViewById(R.id.company_pollut_linechart).findViewById(R.id.layout_chatview_chart);
		assertEquals(24, chart.getLineChartData().getLines().get(0).getValues().size());

		ZHHBSimplTableView credit = (ZHHBSimplTableView) map.findViewById(R.id.company_hjxy_table);
		// The credit table has six cells, and cell 3 holds the rating.
		waitFor(() -> credit.getTextViews().size() == 6);
		assertEquals("三级", credit.getTextViews().get(3).getText().toString());
		List<TextView> penalties = ((ZHHBSimplTableView) map.findViewById(R.id.company_xzcf_table)).getTextViews();
		assertEquals("南环罚字〔2026〕15号", penalties.get(3).getText().toString());
		// Tapping the penalty number starts a view intent of PDF type. The start comes later, so
		// the test waits for it.
		penalties.get(3).performClick();
		waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
		Intent doc = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, doc.getAction());
		assertEquals("application/pdf", doc.getType());
		// an empty document opens as well
		server.putFile("punish-e1-1.pdf", new byte[0]);
		// A zero-byte file on the server still opens with the PDF type.
		penalties.get(3).performClick();
		waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
		assertEquals("application/pdf", shadowOf(map).getNextStartedActivity().getType());

		// The date link opens the source page in WebViewActivity at the server's attachment
		// address.
		click(map, R.id.line_date_link);
		assertEquals("http://127.0.0.1:" + server.getPort() + "/lsnt/rest/attach/getAttachFile/source.html",
				started(map, WebViewActivity.class).getStringExtra("webview_url"));

		// The report button passes the selected company's model, id e1, to ReportExplainActivity.
		click(map, R.id.company_report);
		assertEquals("e1", ((EntListModel) started(map, ReportExplainActivity.class).getSerializableExtra("entInfo")).getId());

		// A search drops the selected company, and its panel with the report row goes too.
		type(map, R.id.search_layout_query, "濠河");
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) map.findViewById(R.id.main_search_pois)).performItemClick(null, 0, 0);
		assertTrue(((SlidingUpPanelLayout) map.findViewById(R.id.sliding_layout)).isPanelHidden());
	}

	@Test
	public void siteScreenOpensMapOnStationsAndDrawerShowsHourlyAqi() {
		logIn("13800000001");
		// The site screen's right title button opens the map with the station layer chosen, so the
		// fields are set here and not through openMap.
		SiteIndexActivity sites = open(SiteIndexActivity.class, new Intent(app, SiteIndexActivity.class));
		click(sites, R.id.title_img_right);
		map = next(sites, AroundPollutionSourceActivity.class);
		baidu = ((MapView) map.findViewById(R.id.baidu_mapView)).getMap();
		waitFor(() -> baidu.getOverlays().size() == 4);
		assertTrue(((CheckBox) map.findViewById(R.id.guard_map_station)).isChecked());
		baidu.performMarkerClick(marker("紫琅学院"));
		// A station tap shows its AQI, switches its icon to the off variant and shows the station
		// drawer with a 24-point chart and its date range.
		assertEquals("131", text(map.getWindow().getDecorView(), R.id.station_aqi_value));
		assertEquals(R.drawable.icon_zhongdu_off, icon("紫琅学院"));
		View drawer = map.findViewById(R.id.sliding_station_drag);
		assertEquals(View.VISIBLE, drawer.getVisibility());
		LineChartView chart = (LineChartView) drawer.findViewById(R.id.layout_chatview_chart);
		waitFor(() -> chart.getLineChartData().getLines().size() == 1);
		assertEquals(24, chart.getLineChartData().getLines().get(0).getValues().size());
		assertEquals(View.VISIBLE, drawer.findViewById(R.id.line_chart_daterange).getVisibility());

		// the server out of reach: the drawer says so and keeps an empty chart
		System.setProperty("zhhb.server.url", "http://127.0.0.1:1");
		// The address is restored in finally, so later requests and tests reach the server even if
		// the tap throws. The failure toast that follows shows the address was read during the
		// tap.
		try {
			baidu.performMarkerClick(marker("虹桥"));
		} finally {
			System.setProperty("zhhb.server.url", "http://127.0.0.1:" + server.getPort());
		}
		waitFor(() -> app.getString(R.string.common_server_error).equals(toast()));
		// After the failure the chart is left with no lines and the date range is hidden.
		assertEquals(0, chart.getLineChartData().getLines().size());
		assertEquals(View.GONE, drawer.findViewById(R.id.line_chart_daterange).getVisibility());
	}
}
