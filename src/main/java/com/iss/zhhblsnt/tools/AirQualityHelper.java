/*
 * Fetches air-quality, weather and monitoring-site data over Volley, parses the JSON replies with
 * fastjson, and hands the results to the callback interfaces declared at the bottom of the class.
 * Every network method follows the same pattern. It builds a URL carrying the current user token,
 * sends a GET or POST, checks the reply's status field and parses result. The caller is always
 * called back, from a finally block or from the error listener, which reports "-1" and null on a
 * network failure. Some replies are also cached: temperature and AQI go to shared preferences and
 * the weather dictionary goes to the local database. The synchronous getters later read these
 * values back.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.common.utils.PreferencesUtils;
import com.android.common.utils.ToastUtil;
import com.android.volley.VolleyError;
import com.android.volley.manager.VolleyRequestManager;
import com.android.volley.manager.VolleyRequestManager.ErrorListener;
import com.android.volley.manager.VolleyRequestManager.ResponseListener;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.models.air.OlAirAqiForecast;
import com.iss.zhhblsnt.models.air.OlAirAqiHourData;
import com.iss.zhhblsnt.models.air.OlAirAqiRealReport;
import com.iss.zhhblsnt.models.air.OlAirBackground;
import com.iss.zhhblsnt.models.air.OlAirEmergency;
import com.iss.zhhblsnt.models.air.OlAirRealScene;
import com.iss.zhhblsnt.models.air.OlWeatherDict;
import com.iss.zhhblsnt.models.air.OlWeatherForecast;
import com.iss.zhhblsnt.models.air.OlairQualityDaily;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import com.iss.zhhblsnt.common.application.Const;

/**
 * 空气质量模块帮助类
 *
 */
public class AirQualityHelper {
	//存放temp值，天气实况
	private static final String KEY_TEMP = "weather_temp";
	//存放aqi
	private static final String KEY_AQI = "weather_aqi";
	/**
	 * Lazily created single instance. The class keeps no other state, so every caller shares the
	 * same helper.
	 */
	private static AirQualityHelper instance = null;
	public static AirQualityHelper getInstance() {
		if(instance == null) {
			instance = new AirQualityHelper();
		}
		return instance;
	}
	/**
	 * Private, so instances are obtained only through getInstance.
	 */
	private AirQualityHelper() {
	}

	/**
	 * 获取空气状态的表情图标
	 * @param aqi
	 * @return
	 */
	public int getAirQualityStateFace(int aqi) {
		// Bands: values up to 50 stay on state 1, then 51–99, 100–149, 150–199, 200–249 and 250
		// upward map to states 2 through 6. Because the first test is aqi > 50, exactly 50 (and
		// zero or negative values) keeps state 1, while 100 lands on state 3.
		int resId = R.drawable.icon_air_state_1;
		if(aqi > 50 && aqi < 100) {
			resId = R.drawable.icon_air_state_2;
		} else if(aqi >= 100 && aqi < 150) {
			resId = R.drawable.icon_air_state_3;
		} else if(aqi >= 150 && aqi < 200) {
			resId = R.drawable.icon_air_state_4;
		} else if(aqi >= 200 && aqi < 250) {
			resId = R.drawable.icon_air_state_5;
		} else if(aqi >= 250) {
			resId = R.drawable.icon_air_state_6;
		}
		return resId;
	}

	/**
	 * 获取空气质量状态的颜色（包括指针的颜色）
	 * @param aqi
	 * @return
	 */
	public int getAirQualityStateColor(int aqi) {
		// Uses the same AQI bands as getAirQualityStateFace, starting from the 0–50 colour. The
		// constants are plain 24-bit RGB with no alpha byte.
		int color = 0x00E600;
		if(aqi > 50 && aqi < 100) {// 黄色
			color = 0xF6FB00;
		} else if(aqi >= 100 && aqi < 150) {// 橙色
			color = 0xFE7800;
		} else if(aqi >= 150 && aqi < 200) {// 红色
			color = 0xFF0300;
		} else if(aqi >= 200 && aqi < 250) {// 紫色
			color = 0x970043;
		} else if(aqi >= 250 ) {// 暗红色
			color = 0x830022;
		}
		// The colour is split into channels and rebuilt with Color.rgb, which sets alpha to 0xFF;
		// returning the raw constant would give a fully transparent colour. Example: 0xFE7800
		// gives red 254, green 120, blue 0.
		int red = (0xff0000 & color ) >> 16;
		int green = (0xff00 & color) >> 8;
		int blue = 0xff & color;
		return Color.rgb(red, green, blue);
	}

	/**
	 * 获取当前天气的数据字典信息
	 * @param mContext
	 */
	public OlWeatherDict getCurrentWeatherDict(Context mContext, String weatherKey) {
		// Reads only the local database row cached by getWeatherDataDict, matched on the
		// weatherName column. No network call is made, so the dictionary must have been fetched
		// before this is useful.
		return (OlWeatherDict) DBHelper.getInstance(mContext).searchOne(OlWeatherDict.class, "weatherName", weatherKey);
	}

	/**
	 * 获取当前的AQI指数
	 * @param mContext
	 * @return
	 */
	public int getCurrentAQI(Context mContext) {
		// Returns the AQI that getAirWeatherRealReport last stored under KEY_AQI. Before any
		// successful report, it returns whatever PreferencesUtils gives for a missing key.
		return PreferencesUtils.getSharePreInt(mContext, KEY_AQI);
	}

	/**
	 * 获取当前的温度
	 * @param mContext
	 * @return
	 */
	public int getCurrentTemp(Context mContext) {
		// Returns the temperature that getWeatherReport last stored under KEY_TEMP, with the same
		// missing-key behaviour.
		return PreferencesUtils.getSharePreInt(mContext, KEY_TEMP);
	}

	/**
	 * 获取空气质量指数资讯模块所有数据字典信息
	 * @param mContext				上下文对象
	 * @param onAirDataDictCallback	数据字典回调函数
	 */
	public void getWeatherDataDict(final Context mContext, final OnAirDataDictCallback onAirDataDictCallback) {
		// The token is appended as a query parameter; every server request in this class builds
		// its URL this way from Const.getServerUrl().
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getOlAirWeatherDictList" + "?token=" + userWebToken;
		VolleyRequestManager.volleyGetRequest(mContext, url, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = "-1";
				List<OlWeatherDict> weatherDictList = null;
				try {
					status = response.optString("status");
					if("1".equals(status)) {
						String result = response.optString("result");
						weatherDictList = JSON.parseArray(result, OlWeatherDict.class);
						// The cached table is cleared and refilled only when at least one entry
						// arrives, so an empty or unparsable result keeps the previous dictionary.
						// Clearing before saveAll makes the table hold exactly the latest list.
						if(weatherDictList != null && weatherDictList.size() > 0) {
							DBHelper.getInstance(mContext).execNullQuerySQL("delete from t_weather_dict;");
							DBHelper.getInstance(mContext).saveAll(weatherDictList);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs in finally, so the caller hears back even if parsing or the database
					// write throws. In that case status can be "1" while the list is null, so
					// callers should check both.
					onAirDataDictCallback.onAirDataDictCallBack(status, weatherDictList);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network or HTTP failure reports "-1" with a null list, the same shape as an
				// unsuccessful reply.
				onAirDataDictCallback.onAirDataDictCallBack("-1", null);
			}
		});
	}

	/**
	 * 获取主页Activity天气背景图
	 * @param mContext								上下文对象
	 * @param weatherKey							天气key值
	 * @param onAirIndexBackgroundCallback			主页天气背景图回调函数
	 */
	public void getAirIndexBackground(Context mContext, String weatherKey, final OnAirIndexBackgroundCallback onAirIndexBackgroundCallback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// version is always posted as "0", and the weather key travels in searchKeyword.
		params.put("version", "0");
		params.put("searchKeyword", weatherKey);
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getOlAirBackgroundList" + "?token=" + userWebToken;
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = "-1";
				List<OlAirBackground> backgroundList = null;
				try {
					status = response.optString("status");
					if("1".equals(status)) {
						String result = response.optString("result");
						backgroundList = JSON.parseArray(result, OlAirBackground.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// No toast is shown on failure here; the caller decides what to do from status
					// and the possibly null list.
					onAirIndexBackgroundCallback.onAirIndexBackgroundCallBack(status, backgroundList);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onAirIndexBackgroundCallback.onAirIndexBackgroundCallBack("-1", null);
			}
		});
	}
	
	/**
	 * 获取当前城市天气预报
	 * @param mContext							上下文对象
	 * @param onWeatherReportListCallback		当前城市天气回调函数
	 */
	public void getWeatherReport(final Context mContext, final OnWeatherReportListCallback onWeatherReportListCallback) {
		// Unlike the other requests, this one goes to the weather service at Const.getWeatherUrl()
		// and carries no token. It asks about a fixed city name, URL-encoded as UTF-8.
		String url = "";
		try {
			url = Const.getWeatherUrl() + "/weather_mini?city=" + URLEncoder.encode("南通", "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		VolleyRequestManager.volleyGetRequest(mContext, url, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				// This service marks success with status "1000" rather than "1", and its payload
				// sits under data instead of result.
				String status = response.optString("status");
				List<OlWeatherForecast> forecastList = null;
				try {
					JSONObject data = response.optJSONObject("data");
					if("1000".equals(status)) {
						// wendu is cached under KEY_TEMP before the forecast list is parsed, so
						// getCurrentTemp is updated even if the forecast parse then fails.
						int temp = data.optInt("wendu");
						PreferencesUtils.putSharePre(mContext, KEY_TEMP, temp);
						forecastList = JSON.parseArray(data.optString("forecast"), OlWeatherForecast.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The callback carries only the list, so null stands for every kind of
					// failure: bad status, parse error or network error.
					onWeatherReportListCallback.onWeatherReportListCallback(forecastList);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onWeatherReportListCallback.onWeatherReportListCallback(null);
			}
		});
	}
	
	/**
	 * 获取重污染天气数据信息
	 * @param mContext								上下文对象
	 * @param onAirEmergencyListCallback			重污染天气回调函数
	 */
	public void getAirEmergencyList(Context mContext, final OnAirEmergencyListCallback onAirEmergencyListCallback) {
		final Context ctx = mContext;
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(ctx);
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getOlAirEmergencyList" + "?token=" + userWebToken;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("version", "0");
		// Only version "0" is posted. The result is a single object, parsed with parseObject
		// rather than as a list.
		VolleyRequestManager.volleyPostRequest(ctx, url, params, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = response.optString("status");
				String msg = response.optString("msg");
				OlAirEmergency emergency = null;
				try {
					if ("1".equals(status)) {
						String result = response.optString("result");
						emergency = JSON.parseObject(result, OlAirEmergency.class);
					} else {
						// A non-success reply shows the server's msg as a toast; the network-error
						// path below shows nothing.
						ToastUtil.showShortToast(ctx, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					onAirEmergencyListCallback.onAirEmergencyListCallBack(status, emergency);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onAirEmergencyListCallback.onAirEmergencyListCallBack("-1", null);
			}
		});
	}

	/**
	 * 获取空气质量实时预报信息
	 * @param mContext									上下文对象
	 * @param regionCode								地区编码
	 * @param onAirWeatherRealReportCallback			实时预报数据回调函数
	 */
	public void getAirWeatherRealReport(final Context mContext, String regionCode, final OnAirWeatherRealReportCallback onAirWeatherRealReportCallback) {
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getOlAirAqiRealreport" + "?token=" + userWebToken;
		HashMap<String, String> params = new HashMap<String, String>();
		// The token is sent both in the query string and in the POST body, together with the
		// region code.
		params.put("token", userWebToken);
		params.put("regionCode", regionCode);
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = response.optString("status");
				String msg = response.optString("msg");
				OlAirAqiRealReport airWeatherReports = null;
				try {
					if("1".equals(status)) {
						String result = response.optString("result");
						airWeatherReports = JSON.parseObject(result, OlAirAqiRealReport.class);
						//保存当前aqi指数
						PreferencesUtils.putSharePre(mContext, KEY_AQI, airWeatherReports.getAqiValue());
					} else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					onAirWeatherRealReportCallback.onAirWeatherRealReportCallBack(status, airWeatherReports);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network failures show the shared server-error string before calling back with
				// "-1".
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				onAirWeatherRealReportCallback.onAirWeatherRealReportCallBack("-1", null);
			}
		});
	}
	
	/**
	 * 获取空气质量预报信息
	 * @param mContext									上下文对象
	 * @param regionCode								区域编码
	 * @param onAirWeatherForecastReportCallback		预报回调函数
	 */
	public void getAirWeatherForecastReport(final Context mContext, String regionCode, final OnAirWeatherForecastReportCallback onAirWeatherForecastReportCallback) {
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getOlAirAqiForecastList" + "?token=" + userWebToken;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("regionCode", regionCode);
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = response.optString("status");
				String msg = response.optString("msg");
				List<OlAirAqiForecast> airWeatherReports = null;
				try {
					if("1".equals(status)) {
						String result = response.optString("result");
						// The forecast result is a list. On a non-success reply, the server msg is
						// toasted and null is passed on.
						airWeatherReports = JSON.parseArray(result, OlAirAqiForecast.class);
					} else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					onAirWeatherForecastReportCallback.onAirWeatherForecastReportCallBack(status, airWeatherReports);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				onAirWeatherForecastReportCallback.onAirWeatherForecastReportCallBack("-1", null);
			}
		});
	}

	/**
	 * 分页获取空气质量监测点的实时数据信息
	 * @param mContext													上下文对象
	 * @param currentPage												当前页
	 * @param pageSize													每页条数
	 * @param onAirAqiHourdatCallback									监测点信息回调函数
	 */
	public void getMonitorSiteCurrentdata(final Context mContext, int currentPage, int pageSize, final OnAirAqiHourdatCallback onAirAqiHourdatCallback) {
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getOlAirAqiRealdataList" + "?token=" + userWebToken;
		// regionCode and siteType are always posted as empty strings; only the page number and
		// page size come from the caller.
		String regionCode = "";
		String siteType = "";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("regionCode", regionCode);
		params.put("siteType", siteType);
		// Paging values are sent as decimal strings; for example, page 2 with size 20 posts
		// currentPage "2" and pageSize "20".
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageSize", String.valueOf(pageSize));
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = response.optString("status");
				String msg = response.optString("msg");
				List<OlAirAqiHourData> airWeatherReports = null;
				try {
					if("1".equals(status)) {
						String result = response.optString("result");
						airWeatherReports = JSON.parseArray(result, OlAirAqiHourData.class);
					} else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					onAirAqiHourdatCallback.onAirAqiHourdatCallBack(status, airWeatherReports);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				onAirAqiHourdatCallback.onAirAqiHourdatCallBack("-1", null);
			}
		});
	}
	
	/**
	 * 获取空气质量监测点的每小时的数据信息
	 * @param mContext													上下文对象
	 * @param regionCode												区域编码
	 * @param siteCode													监测点编码
	 * @param onAirAqiHourdatCallback									监测点信息回调函数
	 */
	public void getMonitorSiteHourdat(final Context mContext, String regionCode, String siteCode,final OnAirAqiHourdatCallback onAirAqiHourdatCallback) {
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getOlAirAqiHourdataList" + "?token=" + userWebToken;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("regionCode", regionCode);
		params.put("siteCode", siteCode);
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = response.optString("status");
				String msg = response.optString("msg");
				List<OlAirAqiHourData> airWeatherReports = null;
				try {
					if("1".equals(status)) {
						String result = response.optString("result");
						airWeatherReports = JSON.parseArray(result, OlAirAqiHourData.class);
						// On status "1", a null parse is replaced by an empty list, so this
						// callback gets null on success only if parsing throws.
						if(airWeatherReports == null)
							airWeatherReports = new ArrayList<OlAirAqiHourData>();
					} else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					onAirAqiHourdatCallback.onAirAqiHourdatCallBack(status, airWeatherReports);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				onAirAqiHourdatCallback.onAirAqiHourdatCallBack("-1", null);
			}
		});
	}
	/**
	 * 获取空气质量统计查询信息
	 * @param mContext													上下文对象
	 * @param onAirDailyListCallback									统计数据回调函数
	 */

	public static void getAirDailyList(final Context mContext, final OnAirDailyListCallback onAirDailyListCallback){
		// Static, unlike the other request methods, so it is called on the class rather than
		// through getInstance. It posts an empty parameter map.
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getolAirAqiRegionDaydataList" + "?token=" + userWebToken;
		HashMap<String, Object> params = new HashMap<String, Object>();
		VolleyRequestManager.volleyPostRequest(mContext, url, params, new ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				// Logs the whole reply under the tag "tag" before handling it.
				Log.d("tag","response -> "+response.toString());
				String status = response.optString("status");
				String msg = response.optString("msg");
				List<OlairQualityDaily> airWeatherReports = null;
				try {
					if("1".equals(status)) {
						String result = response.optString("result");
						airWeatherReports = JSON.parseArray(result, OlairQualityDaily.class);
						// Same null-to-empty rule as the hourly request, so a successful reply
						// always delivers a list unless parsing throws.
						if(airWeatherReports == null)
							airWeatherReports = new ArrayList<OlairQualityDaily>();
					} else {
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					onAirDailyListCallback.onAirDailyListCallBack(status, airWeatherReports);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				onAirDailyListCallback.onAirDailyListCallBack("-1", null);
			}
		});
	}
	/**
	 * 获取空气质量实况图数据
	 * @param mContext													上下文对象
	 * @param onRealSceneDataCallback									实况图回调函数
	 */
	public void getRealSceneData(final Context mContext, final OnRealSceneDataCallback onRealSceneDataCallback) {
		String userWebToken = BaseHelper.getInstance().getCurrentUserToken(mContext);
		// Sent as GET, with only the token in the URL.
		String url = Const.getServerUrl() + "/lsnt/rest/olAirAqi/getolOlAirStreetscapeList" + "?token=" + userWebToken;
		VolleyRequestManager.volleyGetRequest(mContext, url, new VolleyRequestManager.ResponseListener() {
			@Override
			public void onResponse(JSONObject response) {
				String status = response.optString("status");
				String msg = response.optString("msg");
				List<OlAirRealScene> airRealScenes = null;
				try {
					if("1".equals(status)){
						String result = response.optString("result");
						airRealScenes = JSON.parseArray(result, OlAirRealScene.class);
					}else{
						ToastUtil.showShortToast(mContext, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					onRealSceneDataCallback.onRealSceneDataCallback(status, airRealScenes);
				}
			}
		}, new VolleyRequestManager.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShortToast(mContext, R.string.common_server_error);
				onRealSceneDataCallback.onRealSceneDataCallback("-1", null);
			}
		});
	}
	/**                                                      
	 * 获取重污染天气数据信息回调函数                                                         
	 *
	 */
	public interface OnAirEmergencyListCallback {
		/**
		 * status is the server's string, or "-1" on a network failure; emergency is null whenever
		 * parsing did not succeed.
		 */
		void onAirEmergencyListCallBack(String status, OlAirEmergency emergency);
	}

	/**
	 * 获取当前天气实时预报回调函数
	 *
	 */
	public interface OnAirWeatherRealReportCallback {
		/**
		 * airWeatherReports is the single parsed report, or null on a bad status, a parse failure
		 * or a network failure.
		 */
		void onAirWeatherRealReportCallBack(String status, OlAirAqiRealReport airWeatherReports);
	}
	
	public interface OnAirDailyListCallback {
		/**
		 * Receives an empty list rather than null when a successful reply parses to nothing.
		 */
		void onAirDailyListCallBack(String status, List<OlairQualityDaily> airWeatherReports);
	}
	/**
	 * 获取当前天气预报回调函数
	 *
	 */
	public interface OnWeatherReportListCallback {
		/**
		 * Receives null on any failure, because this request passes no status.
		 */
		void onWeatherReportListCallback(List<OlWeatherForecast> forecastList);
	}

	/**
	 * 获取空气质量预报回调函数
	 *
	 */
	public interface OnAirWeatherForecastReportCallback {
		void onAirWeatherForecastReportCallBack(String status, List<OlAirAqiForecast> airWeatherReports);
	}
	
	/**
	 * 获取监测点的数据回调函数
	 *
	 */
	public interface OnAirAqiHourdatCallback {
		/**
		 * Shared by getMonitorSiteCurrentdata and getMonitorSiteHourdat; only the hourly request
		 * replaces a null parse with an empty list.
		 */
		void onAirAqiHourdatCallBack(String status, List<OlAirAqiHourData> airWeatherReports);
	}

	/**
	 * 获取空气质量数据字典回调函数
	 *
	 */
	public interface OnAirDataDictCallback {
		/**
		 * weatherDictList is the freshly fetched list, which has already been saved to the
		 * database when it is non-empty.
		 */
		void onAirDataDictCallBack(String status, List<OlWeatherDict> weatherDictList);
	}

	/**
	 * 获取空气质量APP资讯背景图回调函数
	 *
	 */
	public interface OnAirIndexBackgroundCallback {
		/**
		 * backgroundList is null on network failure or on a non-"1" status.
		 */
		void onAirIndexBackgroundCallBack(String status, List<OlAirBackground> backgroundList);
	}
	
	/**
	 * 获取空气质量实况图
	 *
	 */
	public interface OnRealSceneDataCallback {
		/**
		 * Status "-1" with null means a network failure; any other non-"1" status has already been
		 * shown as a toast.
		 */
		void onRealSceneDataCallback(String status, List<OlAirRealScene> airWeatherReports);
	}
}
