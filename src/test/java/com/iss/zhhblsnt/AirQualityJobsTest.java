/*
 * Tests the air quality tab and the forecast, site, daily and street-scene screens against seeded
 * server data, using waitFor for asynchronous loads before reading view texts. Several tests edit
 * the server's shared JSON rows in place and restore them in finally blocks, so later tests still
 * see the seed values. The day and night sun scenes are pinned by changing the JVM's default time
 * zone. aqiBands checks the face and colour band edges directly on AirQualityHelper.
 */
package com.iss.zhhblsnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.iss.zhhblsnt.activity.airindex.AirQualityDailyActivity;
import com.iss.zhhblsnt.activity.airindex.RealSceneActivity;
import com.iss.zhhblsnt.activity.airindex.SiteIndexActivity;
import com.iss.zhhblsnt.activity.airindex.WeatherDetailActivity;
import com.iss.zhhblsnt.activity.common.GestureImageActivity;
import com.iss.zhhblsnt.activity.common.MainActivity;
import com.iss.zhhblsnt.activity.common.WebViewActivity;
import com.iss.zhhblsnt.activity.probodyguard.AroundPollutionSourceActivity;
import com.iss.zhhblsnt.models.air.OlWeatherDict;
import com.iss.zhhblsnt.tools.AirQualityHelper;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.DBHelper;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AirQualityJobsTest extends MainJobsBase {

	/**
	 * Joins the texts of the visible digit views from the highest place down, then the unit.
	 * Hidden places are skipped: an AQI of 78 with places 4 and 3 hidden reads "78", and 12
	 * degrees with the unit "°" reads "12°".
	 */
	private static String digits(View number) {
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.quality_num_4, R.id.quality_num_3, R.id.quality_num_2, R.id.quality_num_1, R.id.quality_num_unit }) {
			View v = number.findViewById(id);
			if (v.getVisibility() == View.VISIBLE) {
				s.append(((TextView) v).getText());
			}
		}
		return s.toString();
	}

	@Test
	public void airTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tab's scene uses the stored weather dictionary, which the seed fills with 9 rows, so
		// the test waits for those rows before opening the tab.
		waitFor(() -> DBHelper.getInstance(app).search(OlWeatherDict.class).size() == 9);
		main.findViewById(R.id.layout_two).performClick();
		View tab = main.findViewById(R.id.airquality_fragment);
		waitFor(() -> text(tab, R.id.airquality_weather_state_text).length() > 0 && text(tab, R.id.airquality_weather_day).length() > 0);

		// 78 lies in the 51–99 band, so the tab shows 良 and icon_air_state_2, the same mapping
		// aqiBands checks.
		assertEquals("78", digits(tab.findViewById(R.id.airquality_weather_item_api)));
		assertEquals("良", text(tab, R.id.airquality_weather_state_text));
		assertEquals(R.drawable.icon_air_state_2,
				shadowOf(((ImageView) tab.findViewById(R.id.airquality_weather_state_icon)).getDrawable()).getCreatedFromResId());
		assertEquals("首要污染物：PM2.5", text(tab, R.id.airquality_main_pol));
		assertEquals("12月15日 14:00 星期二", text(tab, R.id.airquality_time));
		assertEquals("多云", text(tab, R.id.airquality_weather_day));
		assertEquals("东北风\n3-4级", text(tab, R.id.airquality_weather_wind));
		assertEquals("12°", digits(tab.findViewById(R.id.airquality_weather_item_temp)));
		assertTrue(tab.findViewById(R.id.weather_clound_iv2).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.airquality_weather_alert_layout).getVisibility());
		assertTrue(text(tab, R.id.airquality_weather_text).contains("重污染天气黄色预警"));

		tab.findViewById(R.id.airquality_weather_alert_layout).performClick();
		PopupWindow alert = popup();
		assertTrue(text(alert.getContentView(), R.id.airindex_pop_alert).contains("黄色预警"));
		alert.dismiss();
		tab.findViewById(R.id.airquality_weather_item_advice).performClick();
		assertEquals("极少数异常敏感人群应减少户外活动。", text(popup().getContentView(), R.id.airindex_pop_advice));

		// Each link must start its own screen. started asserts the class and takes the intent off
		// the queue.
		tab.findViewById(R.id.airquality_weather_site_tv).performClick();
		started(main, SiteIndexActivity.class);
		tab.findViewById(R.id.airquality_weather_airp_tv).performClick();
		started(main, AirQualityDailyActivity.class);
		tab.findViewById(R.id.airquality_weather_airre_tv).performClick();
		started(main, WeatherDetailActivity.class);
		tab.findViewById(R.id.airquality_weather_city_tv).performClick();
		started(main, WebViewActivity.class);
		tab.findViewById(R.id.airquality_weather_realp_tv).performClick();
		started(main, WebViewActivity.class);
		tab.findViewById(R.id.airquality_weather_title_bar).findViewById(R.id.title_img_right).performClick();
		assertTrue(popup().getContentView().findViewById(R.id.common_menu_1) != null);

		// a second and a third look, each after other answers: only the newest number, sign and scene show
		JSONObject report = server.table("realReports").get(0), weather = server.find("weather", "city", "南通");
		JSONObject today = weather.getJSONArray("forecast").getJSONObject(0);
		ViewGroup scenes = (ViewGroup) main.findViewById(R.id.airquality_anim_layout);
		// Each look is an AQI, a temperature and a weather type. scene holds the view id the scene
		// for each look must contain, in the same order.
		String[][] looks = { { "163", "-3", "小雨" }, { "78", "7", "阴" } };
		int[] scene = { R.id.weather_anin_iv1, R.id.weather_anim_yin_iv1 };
		try {
			for (int i = 0; i < looks.length; i++) {
				String[] look = looks[i];
				report.put("aqiValue", Integer.valueOf(look[0]));
				weather.put("wendu", look[1]);
				today.put("type", look[2]);
				// Switching to the first tab and back makes the air tab load again.
				main.findViewById(R.id.layout_one).performClick();
				main.findViewById(R.id.layout_two).performClick();
				// Waits until both the new number and the new weather type show before checking
				// the temperature.
				waitFor(() -> look[0].equals(digits(tab.findViewById(R.id.airquality_weather_item_api))) && look[2].equals(text(tab, R.id.airquality_weather_day)));
				assertEquals(look[1] + "°", digits(tab.findViewById(R.id.airquality_weather_item_temp)));
				// Exactly one child means the earlier scene was replaced, not stacked under the
				// new one.
				assertEquals(1, scenes.getChildCount());
				assertTrue(scenes.getChildAt(0).findViewById(scene[i]) != null);
			}
		} finally {
			// Restores the seed values 78, 12 and 多云 for the other tests.
			report.put("aqiValue", 78);
			weather.put("wendu", "12");
			today.put("type", "多云");
		}
	}

	/** Sets the default time zone so that the local hour is now the given one. */
	private static void clockAt(int hour) {
		// Sets offset = (hour - utc + 36) % 24 - 12, which always lies in -12..+11. For hour 20 at
		// UTC hour 8 this gives 48 % 24 - 12 = -12, so GMT-12 and local 20. For hour 10 it gives
		// 14 - 12 = 2, so GMT+2 and local 10. Adding 36 keeps the operand of % non-negative.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (hour - utc + 36) % 24 - 12)));
	}

	private String cloudyScene() {
		OlWeatherDict dict = AirQualityHelper.getInstance().getCurrentWeatherDict(app, "多云");
		// Returns null when no dictionary row is stored for 多云.
		return dict == null ? null : dict.getAnimatedName();
	}

	@Test
	public void fineDaySunOnlyByDay() {
		JSONObject cloudy = server.find("weatherDict", "weatherName", "多云");
		TimeZone zone = TimeZone.getDefault();
		// Points the 多云 dictionary row at the "qingtian" scene, so cloudy weather shows the sun
		// scene the test checks.
		cloudy.put("animatedName", "qingtian");
		try {
			// Fetches the dictionary again and ignores the callback. The stored value is then
			// awaited instead.
			AirQualityHelper.getInstance().getWeatherDataDict(app, (status, dicts) -> { });
			waitFor(() -> "qingtian".equals(cloudyScene()));
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			ViewGroup scenes = (ViewGroup) main.findViewById(R.id.airquality_anim_layout);
			// At local hour 20 the scene hides the sun and shows the sunlight view. At hour 10 the
			// sun view is visible.
			clockAt(20);
			main.findViewById(R.id.layout_two).performClick();
			waitFor(() -> scenes.getChildCount() == 1);
			assertEquals(View.GONE, scenes.getChildAt(0).findViewById(R.id.weather_sun_iv).getVisibility());
			assertEquals(View.VISIBLE, scenes.getChildAt(0).findViewById(R.id.weather_sunlight_iv).getVisibility());
			clockAt(10);
			main.findViewById(R.id.layout_one).performClick();
			main.findViewById(R.id.layout_two).performClick();
			waitFor(() -> scenes.getChildAt(0).findViewById(R.id.weather_sun_iv).getVisibility() == View.VISIBLE);
			assertEquals(1, scenes.getChildCount());

			// a weather with no scene named shows none
			cloudy.put("animatedName", "");
			AirQualityHelper.getInstance().getWeatherDataDict(app, (status, dicts) -> { });
			waitFor(() -> TextUtils.isEmpty(cloudyScene()));
			main.findViewById(R.id.layout_one).performClick();
			main.findViewById(R.id.layout_two).performClick();
			// With an empty animated name, the layout ends with no scene child at all.
			waitFor(() -> scenes.getChildCount() == 0);
		} finally {
			// Restores the time zone and the "duoyun" row, then fetches again, so the stored
			// dictionary matches the seed for later tests.
			TimeZone.setDefault(zone);
			cloudy.put("animatedName", "duoyun");
			AirQualityHelper.getInstance().getWeatherDataDict(app, (status, dicts) -> { });
			waitFor(() -> "duoyun".equals(cloudyScene()));
		}
	}

	@Test
	public void forecast() {
		// The forecast pages also read the stored dictionary, so it is fetched and awaited first.
		AirQualityHelper.getInstance().getWeatherDataDict(app, (status, dicts) -> { });
		waitFor(() -> DBHelper.getInstance(app).search(OlWeatherDict.class).size() == 9);
		WeatherDetailActivity a = Robolectric.buildActivity(WeatherDetailActivity.class).setup().get();
		ViewPager pager = (ViewPager) a.findViewById(R.id.airquality_vp);
		waitFor(() -> pager.getAdapter() != null);
		// The scroll tabs' first child holds one tab view per forecast page, three in the seed.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.air_quality_detail_scrolltabs)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("明天夜间", ((TextView) tabs.getChildAt(2)).getText().toString());

		tabs.getChildAt(2).performClick();
		// Runs the queued main-looper work, so the page change from the tab click takes effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
		View page = null;
		// The pager's child order need not follow page order, so the page is found by its time
		// text.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("明天夜间".equals(text(pager.getChildAt(i), R.id.airquality_time))) {
				page = pager.getChildAt(i);
			}
		}
		assertEquals("中度污染", text(page, R.id.weather_item_state));
		assertEquals("首要污染物：PM2.5", text(page, R.id.airquality_main_pol));
		assertEquals("4℃", text(page, R.id.airquality_weather_item_temp));
		TextView weather = (TextView) page.findViewById(R.id.airquality_weather_day);
		assertEquals("雾霾", weather.getText().toString());
		assertEquals(R.drawable.icon_weather_wumai, shadowOf(weather.getCompoundDrawables()[0]).getCreatedFromResId());
		assertEquals("北风\n<3级", text(page, R.id.airquality_weather_wind));
		assertEquals("小提示：一般人群适量减少户外运动。", text(page, R.id.airquality_weather_item_advice));
		assertEquals("12月15日  16时发布", text(page, R.id.airquality_weather_item_public_time));

		// Changing the page from the pager also moves the tab selection, so tabs and pager stay in
		// step both ways.
		pager.setCurrentItem(1);
		assertTrue(tabs.getChildAt(1).isSelected());
		assertFalse(tabs.getChildAt(2).isSelected());
	}

	@Test
	public void sites() {
		SiteIndexActivity a = Robolectric.buildActivity(SiteIndexActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.airquality_list);
		// The list has four sites, and the chart state text fills in separately, so both are
		// awaited.
		waitFor(() -> list.getAdapter().getCount() == 4 && text(a.getWindow().getDecorView(), R.id.air_quality_chart_state_text).length() > 0);
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("紫琅学院", text(row, R.id.airquality_point_name));
		assertEquals("131", text(row, R.id.airquality_point_value));
		View root = a.getWindow().getDecorView();
		assertEquals("良", text(root, R.id.air_quality_chart_state_text));
		assertEquals("2026年12月15日 14:00", text(root, R.id.tv_site_monitor_time));
		assertEquals("PM2.5", text(root, R.id.air_quality_pm25_value));
		assertEquals("极少数异常敏感人群应减少户外活动。", text(root, R.id.airquality_weather_item_advice));
		// 0xFFF6FB00 is the 51–99 band colour with full alpha added, which matches the 良 state
		// above.
		assertEquals(0xFFF6FB00, ((ColorDrawable) root.findViewById(R.id.lineView).getBackground()).getColor());

		// While logged out, the right icon opens the login warning popup. After setLoggedIn it
		// starts AroundPollutionSourceActivity instead.
		a.findViewById(R.id.title_img_right).performClick();
		assertTrue(popup().getContentView().findViewById(R.id.login_warn_dologin) != null);
		BaseHelper.getInstance().setLoggedIn(app, "13800000001", "123456", server.login("13800000001"));
		a.findViewById(R.id.title_img_right).performClick();
		started(a, AroundPollutionSourceActivity.class);
	}

	@Test
	public void daily() {
		// A region row with no reading, having AQI "0" and "-" as its level and pollutant. The
		// list must render it as the seventh row.
		JSONObject noData = new JSONObject();
		noData.put("regionCode", "320621");
		noData.put("regionName", "海安县");
		noData.put("aqiValue", "0");
		noData.put("aqiLevelCode", "-");
		noData.put("pollutionMain", "-");
		noData.put("publishTime", "2026-12-14 00:00:00");
		server.table("regionDays").add(noData);
		AirQualityDailyActivity a = Robolectric.buildActivity(AirQualityDailyActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.common_refresh_list);
		// The header adapter is unwrapped, so counts and positions leave out the pull-to-refresh
		// header.
		Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor(() -> rows.getCount() == 7);
		assertEquals("2026年12月14日", text(a.getWindow().getDecorView(), R.id.tv_daily_time));
		View row = rows.getView(2, null, list);
		assertEquals("通州区", text(row, R.id.tv_cityname));
		assertEquals("AQI:104", text(row, R.id.tv_daily_aqi));
		assertEquals("首要污染物：PM10", text(row, R.id.tv_first_pollution));
		assertEquals("三级", text(row, R.id.tv__daily_level));
		assertEquals(R.drawable.shape_healthy_qingdu, shadowOf(row.findViewById(R.id.tv__daily_level).getBackground()).getCreatedFromResId());
		row = rows.getView(6, null, list);
		// A "-" level shows as "- -" on the grey button background.
		assertEquals("- -", text(row, R.id.tv__daily_level));
		assertEquals(R.drawable.shape_common_button_gray, shadowOf(row.findViewById(R.id.tv__daily_level).getBackground()).getCreatedFromResId());

		// The clone has level 一级 and a later publish time. After the refresh only this row shows,
		// so the list keeps just the newest publish time's rows.
		JSONObject next = (JSONObject) noData.clone();
		next.put("aqiLevelCode", "一级");
		next.put("publishTime", "2026-12-15 00:00:00");
		server.table("regionDays").add(next);
		// The swipe layout's private mListener is read by reflection and called, which triggers
		// the same refresh a pull would.
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(a.findViewById(R.id.common_refresh_swipe_layout), "mListener");
		pull.onRefresh();
		waitFor(() -> rows.getCount() == 1);
		assertEquals("2026年12月15日", text(a.getWindow().getDecorView(), R.id.tv_daily_time));
		assertEquals("一级", text(rows.getView(0, null, list), R.id.tv__daily_level));
	}

	@Test
	public void streetScenes() {
		RealSceneActivity a = Robolectric.buildActivity(RealSceneActivity.class).setup().get();
		ViewGroup gallery = (ViewGroup) a.findViewById(R.id.air_realscene_hour_imagelist);
		ViewGroup wheel = (ViewGroup) a.findViewById(R.id.air_realscene_hour_wheelview);
		waitFor(() -> gallery.getChildCount() == 4);
		// The wheel child at index 4 shows the selected hour.
		assertEquals("14时", ((TextView) wheel.getChildAt(4)).getText().toString());

		// Runs pending layout, so the gallery children have real bounds before the tap point is
		// computed.
		shadowOf(Looper.getMainLooper()).idle();
		View second = gallery.getChildAt(1);
		// The tap lands at the centre of the second image. A down and an up 10 ms apart at the
		// same point make a click.
		float x = (second.getLeft() + second.getRight()) / 2f, y = (second.getTop() + second.getBottom()) / 2f;
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		// Tapping the second image selects its hour, 10, and opens the image full screen.
		assertEquals("10时", ((TextView) wheel.getChildAt(4)).getText().toString());
		Intent image = started(a, GestureImageActivity.class);
		// The image url is built from the server's port and that scene's attachment id.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/lsnt/rest/attach/getAttachFile/scene-10", image.getStringExtra("image_url"));
	}

	@Test
	public void aqiBands() {
		AirQualityHelper air = AirQualityHelper.getInstance();
		// Each pair is one band's lower and upper edge: 0–50, 51–99, 100–149, 150–199, 200–249 and
		// 250–500. Both edges must give the same face and colour, so an off-by-one at any boundary
		// fails.
		int[] aqi = { 0, 50, 51, 99, 100, 149, 150, 199, 200, 249, 250, 500 };
		int[] face = { R.drawable.icon_air_state_1, R.drawable.icon_air_state_1, R.drawable.icon_air_state_2,
				R.drawable.icon_air_state_2, R.drawable.icon_air_state_3, R.drawable.icon_air_state_3,
				R.drawable.icon_air_state_4, R.drawable.icon_air_state_4, R.drawable.icon_air_state_5,
				R.drawable.icon_air_state_5, R.drawable.icon_air_state_6, R.drawable.icon_air_state_6 };
		int[] color = { 0x00E600, 0x00E600, 0xF6FB00, 0xF6FB00, 0xFE7800, 0xFE7800, 0xFF0300, 0xFF0300,
				0x970043, 0x970043, 0x830022, 0x830022 };
		for (int i = 0; i < aqi.length; i++) {
			assertEquals("face of " + aqi[i], face[i], air.getAirQualityStateFace(aqi[i]));
			// The helper returns an opaque colour, so the expected RGB gets alpha 0xFF added;
			// 0x00E600 becomes 0xFF00E600.
			assertEquals("colour of " + aqi[i], 0xFF000000 | color[i], air.getAirQualityStateColor(aqi[i]));
		}
	}
}
