/*
 * Shows a map centred on the user's area with one of two marker layers, monitoring stations or
 * companies, fetched through ProBodyguardHelper, plus a bottom sliding panel with details for a
 * tapped marker and a search box that drops a location marker. Both fetches need currentLoacation
 * to be set and netState to be true, so they are retried from the location callback, from network
 * changes and after a search. The reverse geocode of the first fix decides currentLoacation and
 * the city used for suggestions. currentMarker, the marker lists, option/itemMarker and
 * ifFirstEnter are shared by the checkbox, marker, map-click and search handlers.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.common.utils.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.PoiSearchAdapter;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.common.views.IconFontTextView;
import com.iss.zhhblsnt.models.probodyguard.EntListModel;
import com.iss.zhhblsnt.models.probodyguard.SiteListModel;
import com.iss.zhhblsnt.tools.BaiduMapLocationHelper;
import com.iss.zhhblsnt.tools.BaseHelper;
import com.iss.zhhblsnt.tools.ProBodyguardHelper;
import com.iss.zhhblsnt.views.BodyGuardDragView;
import com.iss.zhhblsnt.views.BodyGuardStationDragView;
import com.iss.zhhblsnt.views.BodyGuardZoomControlsView;
import com.iss.zhhblsnt.views.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself in setUpView and setListener as the location, map-click, POI, geocode and
 * suggestion listener, so the results of all those asynchronous requests arrive in the methods
 * below.
 */
public class AroundPollutionSourceActivity extends BaseActivity implements BaiduMap.OnMapClickListener,
        BaiduMapLocationHelper.OnLocationChengeListener, OnGetPoiSearchResultListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

    /**
     * Each marker's extra Bundle holds this type flag, and onMarkerClick reads it to pick which
     * panel to build.
     */
    public static final String MARKER_CLICK_FLAG_KEY = "marker_click";
    /**
     * Marker type codes. SHOW_POI_MARKER (3) matches no case in onMarkerClick, so tapping the
     * search marker changes nothing.
     */
    private static final int SHOW_COMPANY_MARKER = 0;
    private static final int SHOW_STATION_MARKER = 1;
    private static final int SHOW_POI_MARKER = 3;
    /**
     * Bundle key for the model, an EntListModel or SiteListModel, serialized into each marker.
     */
    private static final String MARKER_MODEL = "markerModel";
    private static final String TAG = "ProBodyGuardFragment";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private RelativeLayout searchBarRL;
    private BodyGuardZoomControlsView zoomView;
    private EditText queryEditText;
    private ListView searchPois;
    private ImageButton clearSearch, centerToMap;
    private LinearLayout centerToMapLL, companyReportLL, aqiLL;
    private View dragBottom,mBaseView;
    private TextView companyName, companyAdress, companyReport, aqiValue, aqiTitle;

    private PoiSearchAdapter poiSearchAdapter;

    private PoiCitySearchOption poiCitySearchOption;
    private SuggestionSearch mSuggestionSearch = null;

    /**
     * 当前定位模式
     */
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    /**
     * Only the first fix asks for a reverse geocode, which decides currentLoacation and the city.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private PoiSearch mPoiSearch = null;
    private GeoCoder mSearch = null;

    /**
     * Set by the centre button so the next fix recentres on the real position rather than the
     * default point.
     */
    boolean isRequestLoc = false;// 是否手动触发请求定位
    /**
     * option is the MarkerOptions of the last search marker. It is kept so a layer toggle can
     * redraw it after clear(), and requestLoc sets it back to null.
     */
    private MarkerOptions option;
    private Marker itemMarker;

    /**
     * Both fetch methods do nothing while this is null, so no markers appear until a reverse
     * geocode, a search or a fix inside the city sets it.
     */
    private LatLng currentLoacation;//实时定位的结果或者定位后点击地图的地点
    private LocationClient mLocClient;
    /**
     * True until a fetch starts (company) or the station-first entry is used. While true, the
     * location callback keeps retrying the fetch for whichever box is checked, and the company
     * checkbox does not fetch by itself.
     */
    private boolean ifFirstEnter = true;
    /**
     * Set only by onGetReverseGeoCodeResult, when the geocoded city name contains "南通".
     */
    private boolean inNanTong = false;//当前是否是在南通

    /**
     * Markers from the last fetches. onNetStateChanged and searchPoiToMap treat an empty list as
     * "not fetched yet" and fetch again.
     */
    private List<Marker> stationMarkers, companyMarkers;//保存的站点和企业图标

    /**
     * Passed as the city to every suggestion request. Replaced by the reverse-geocoded city when
     * that city matches.
     */
    private String currentCityName = "南通市";

    private CheckBox station, company;

    /**
     * The marker currently shown with its highlighted icon and in the panel, or null when none is
     * selected. Its previous icon is restored when another marker or the map is tapped.
     */
    private Marker currentMarker;

    private BodyGuardDragView dragView;

    private BodyGuardStationDragView stationDragView;

    private IconFontTextView upAndDown;

    private SlidingUpPanelLayout slidingLayout;

    /**
     * True while the panel is expanded or anchored. The back key and the title back button then
     * collapse the panel instead of leaving.
     */
    private boolean ifBack = false;

    /**
     * Written only in onNetStateChanged, so it stays false, and fetches are skipped, until the
     * base class reports the network state.
     */
    private boolean netState;

    /**
     * Local copy of the application-wide flag that asks this screen to open on the station layer.
     */
    private boolean ifCheckSite = false;

    private SDKReceiver mReceiver;//构造广播监听类，监听 SDK key 验证以及网络异常广播

    /**
     * Compares the broadcast action with the three strings registered in onCreate. The "ok" action
     * is matched but shows nothing, and the other two show a long toast.
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            if (s.equals("permission check error")) {
                ToastUtil.showLongToast(AroundPollutionSourceActivity.this,
                        "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s
                    .equals("permission check ok")) {
            } else if (s
                    .equals("network error")) {
                ToastUtil.showLongToast(AroundPollutionSourceActivity.this, "网络出错");
            }
        }
    }

    /**
     * The receiver is registered before super.onCreate so that it is listening before the base
     * class builds the screen. onDestroy unregisters it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //注册 SDK 广播监听者
        mReceiver = new SDKReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        registerReceiver(mReceiver, iFilter);
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the screen into the base activity's content area and binds every view the handlers
     * below use. The title bar is set up with the base class's visibility flags.
     */
    @Override
    protected void initView() {
        mBaseView = LayoutInflater.from(this).inflate(R.layout.activity_probodyguard, null);
        mainContentLayout.addView(mBaseView);
        setFunctionTitle(getResources().getString(R.string.bodyguard_map));
        baseTitleBar.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        // 地图初始化
        mMapView = (MapView) mBaseView.findViewById(R.id.baidu_mapView);
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        //设置底部的Logo距离底部10PX
        mBaiduMap.setPadding(0, 0, 0, 10);
        //隐藏自带的缩放按钮
        mMapView.showZoomControls(false);
        //自定义加减按钮布局
        zoomView = (BodyGuardZoomControlsView) mBaseView.findViewById(R.id.guard_map_zoom);
        //设置加减按钮控制MapView
        zoomView.setMapView(mMapView);
        //搜索框
        searchBarRL = (RelativeLayout) mBaseView.findViewById(R.id.search_bar_view);
        searchBarRL.setBackgroundColor(getResources().getColor(R.color.transparent));
        queryEditText = (EditText) mBaseView.findViewById(R.id.search_layout_query);
        clearSearch = (ImageButton) mBaseView.findViewById(R.id.search_layout_clear);
        searchPois = (ListView) findViewById(R.id.main_search_pois);
        //地图居中
        centerToMapLL = (LinearLayout) mBaseView.findViewById(R.id.guard_map_centertomap_ll);
        centerToMap = (ImageButton) mBaseView.findViewById(R.id.guard_map_centertomap);
        // The bottom padding lifts the centre-on-location button above the collapsed panel area.
        centerToMapLL.setPadding(0, 0, 0, 110);

        slidingLayout = (SlidingUpPanelLayout) mBaseView.findViewById(R.id.sliding_layout);
        // The panel starts hidden, and only a marker tap shows it.
        slidingLayout.hidePanel();
        //站点
        station = (CheckBox) mBaseView.findViewById(R.id.guard_map_station);
        //企业
        company = (CheckBox) mBaseView.findViewById(R.id.guard_map_company);

        //底部控件
        dragBottom = mBaseView.findViewById(R.id.drag_panl_bottom);
        dragView = (BodyGuardDragView) mBaseView.findViewById(R.id.sliding_drag);
        stationDragView = (BodyGuardStationDragView) mBaseView.findViewById(R.id.sliding_station_drag);
        upAndDown = (IconFontTextView) mBaseView.findViewById(R.id.icon_up_and_down);
        companyName = (TextView) mBaseView.findViewById(R.id.company_name);
        companyAdress = (TextView) mBaseView.findViewById(R.id.company_address);
        companyReportLL = (LinearLayout) mBaseView.findViewById(R.id.company_report_ll);
        companyReport = (TextView) mBaseView.findViewById(R.id.company_report);
        aqiTitle = (TextView) mBaseView.findViewById(R.id.station_aqi_title);
        aqiValue = (TextView) mBaseView.findViewById(R.id.station_aqi_value);
        aqiLL = (LinearLayout) mBaseView.findViewById(R.id.station_aqi_ll);
    }

    /**
     * Stops location updates before the map is destroyed. Setting mMapView to null makes any late
     * location callback return at its null check. Both search objects and the SDK receiver are
     * then released.
     */
    @Override
    public void onDestroy() {
        // 退出时销毁定位
        BaiduMapLocationHelper.stopLocation(mLocClient);
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        mPoiSearch.destroy();
        mSearch.destroy();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The MapView needs the activity's pause and resume forwarded to it.
        mMapView.onPause();
        super.onPause();

    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Picks the starting layer. With the application flag set, the station box is checked and
     * stations are requested; otherwise companies are requested. If the request can't start yet
     * because there is no location or network, ifFirstEnter stays true and the location callback
     * retries.
     */
    @Override
    protected void initData() {

        stationMarkers = new ArrayList<>();
        companyMarkers = new ArrayList<>();
        ifCheckSite = ZHHBLSNTApplication.isIfCheckSite();
        if (ifFirstEnter) {
            if (ifCheckSite) {
                station.setChecked(true);
                company.setChecked(false);
                initMapStation(null);
            } else {
                requestMapCompany(null);
            }
        }
    }

    /**
     * 获取站点信息
     */
    private void initMapStation(LatLng latLng) {
        // Without a location or network this returns silently. The retries in
        // LocationChengeListener, onNetStateChanged and searchPoiToMap bring it back later.
        if (currentLoacation != null && netState) {

            // The station-first flag is used once. Clearing it in the application means later
            // entries start on companies, and ifFirstEnter only becomes false when this entry came
            // from that flag.
            if (ifCheckSite) {
                ifFirstEnter = false;
            }
            ifCheckSite = false;
            ZHHBLSNTApplication.setIfCheckSite(false);

            // The loading view shown here is stopped first thing in the callback, whatever the
            // result.
            onLoading("");
            HashMap<String, Object> reuqestParams = new HashMap<>();
            reuqestParams.put("longitude", "");
            reuqestParams.put("latitude", "");
            reuqestParams.put("radius", "");
            ProBodyguardHelper.postSiteInfoList(this, reuqestParams, new ProBodyguardHelper.OnSiteInfoListCallback() {
                @Override
                public void SiteInfoListCallback(String status, List<SiteListModel> models) {
                    baseLoading.stopLoading();
                    // A null list (request failed) unchecks the box. Its listener then clears the
                    // map. An empty list only shows the no-data toast.
                    if (models == null) {
                        station.setChecked(false);
                    } else {
                        if (models.size() != 0) {
                            for (SiteListModel siteModel : models) {

                                // The check is an exact string comparison, so only a latitude of
                                // exactly "0" is skipped.
                                if (!siteModel.getLatitude().equals("0")) {
                                    LatLng ll = new LatLng(Double.parseDouble(siteModel.getLatitude()),
                                            Double.parseDouble(siteModel.getLongitude()));

                                    // AQI is parsed as an int to choose the level icon. false
                                    // selects the normal icon, and onMarkerClick passes true for
                                    // the highlighted one.
                                    int iconId = ProBodyguardHelper.getPmLevelIconResId(Integer.parseInt(siteModel.getAQI()),
                                            false);
                                    //利用 iconId 构造 Icon
                                    BitmapDescriptor myIcon = BitmapDescriptorFactory.fromResource(iconId);
                                    // 标记的参数必须至少包含图标和位置两个参数
                                    MarkerOptions option = new MarkerOptions().position(ll).icon(myIcon).zIndex(9);
                                    // The type flag and the model go into the marker itself, so
                                    // onMarkerClick and onMapClick can rebuild the panel or the
                                    // icon without any lookup.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_STATION_MARKER);
                                    bundle.putSerializable(MARKER_MODEL, siteModel);
                                    option.extraInfo(bundle);

                                    // 设置生长动画效果
                                    option.animateType(MarkerOptions.MarkerAnimateType.grow);
                                    // Each marker is kept so unchecking the box can remove exactly
                                    // these overlays.
                                    Marker marker = (Marker) mBaiduMap.addOverlay(option);
                                    stationMarkers.add(marker);
                                }
                            }

                            // After drawing, the map recentres on currentLoacation at zoom 12.5,
                            // the same zoom every recentre in this class uses.
                            if (currentLoacation != null && mMapView != null) {
                                MapStatus.Builder builder = new MapStatus.Builder();
                                builder.target(currentLoacation).zoom(12.5f);
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            }
                            onLoadingCompleted();
                        } else {
                            ToastUtil.showShortToast(AroundPollutionSourceActivity.this, R.string.bodyguard_site_nodata);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取企业信息
     */
    private void requestMapCompany(LatLng latLng) {
        // Same guard as the station fetch. ifFirstEnter is cleared as soon as the request starts,
        // so the location callback doesn't send a second request while this one is pending.
        if (currentLoacation != null && netState) {

            ifFirstEnter = false;
            onLoading("");
            HashMap<String, Object> reuqestParams = new HashMap<>();
            reuqestParams.put("longitude", "");
            reuqestParams.put("latitude", "");
            reuqestParams.put("radius", "");
            ProBodyguardHelper.postCoordEntInfoList(this, reuqestParams, new ProBodyguardHelper.OnEntInfoListByCoordCallback() {
                @Override
                public void EntInfoListByCoordCallback(String status, List<EntListModel> models) {
                    baseLoading.stopLoading();
                    if (models == null) {
                        // On failure ifFirstEnter goes back to true so the location callback
                        // retries. Unchecking the box runs its listener, which clears the map.
                        ifFirstEnter = true;
                        company.setChecked(false);
                    } else {
                        ifFirstEnter = false;
                        if (models.size() != 0) {
                            for (EntListModel entInfo : models) {

                                LatLng ll = new LatLng(Double.parseDouble(entInfo.getLatitude()),
                                        Double.parseDouble(entInfo.getLongitude()));

                                MarkerOptions option = new MarkerOptions();
                                option.position(ll);
                                option.zIndex(9);
                                // The icon follows the company's credit-rating colour. false gives
                                // the normal icon, and the selected icon uses true.
                                int iconId = ProBodyguardHelper.getCompanyIconResId(entInfo.getCreditRatingColor(), false);
                                BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(iconId);
                                option.icon(icon);
                                Bundle bundle = new Bundle();
                                bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_COMPANY_MARKER);
                                bundle.putSerializable(MARKER_MODEL, entInfo);
                                option.extraInfo(bundle);

                                // 设置生长动画效果
                                option.animateType(MarkerOptions.MarkerAnimateType.grow);
                                Marker marker = (Marker) mBaiduMap.addOverlay(option);
                                companyMarkers.add(marker);

                            }


                            if (currentLoacation != null && mMapView != null) {
                                MapStatus.Builder builder = new MapStatus.Builder();
                                builder.target(currentLoacation).zoom(12.5f);
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            }
                            onLoadingCompleted();
                        } else {
                            ToastUtil.showShortToast(AroundPollutionSourceActivity.this, R.string.bodyguard_company_nodata);
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts location with this activity as the listener and turns on the my-location layer in
     * NORMAL mode. It also creates the geocoder, POI search and suggestion search that the search
     * box relies on. setListener runs last, once every object the handlers use exists.
     */
    @Override
    protected void setUpView() {
        // 开启定位
        mLocClient = BaiduMapLocationHelper.startLocation(this, this);
        //设置是否显示定位图层
        mBaiduMap.setMyLocationEnabled(true);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));

        // 关闭指南针
        mBaiduMap.getUiSettings().setCompassEnabled(false);

        // 初始化搜索模块，注册搜索监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        //poi 检索
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        //建议
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        poiCitySearchOption = new PoiCitySearchOption();
        poiCitySearchOption.pageCapacity(10);
        poiCitySearchOption.pageNum(1);
        // The adapter holds the latest suggestion list. onGetSuggestionResult fills it, and the
        // item click reads it back by position.
        poiSearchAdapter = new PoiSearchAdapter(this);
        searchPois.setAdapter(poiSearchAdapter);
        setListener();
    }

    private void setListener() {
        mBaiduMap.setOnMapClickListener(this);
        dragView.setListener();
        //站点
        station.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // clear() removes every overlay, including the other layer and the search marker, so
            // the search marker is re-added from option. currentMarker is dropped because its
            // overlay is gone.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mBaiduMap.clear();
                if (option != null) {
                    itemMarker = (Marker) mBaiduMap.addOverlay(option);
                }
                currentMarker = null;
                if (slidingLayout.isShown()) {
                    slidingLayout.hidePanel();
                }
                if (isChecked) {
                    // Unchecking company runs the company listener synchronously, which clears the
                    // map and removes company markers before the station fetch starts. This keeps
                    // only one layer on the map, so currentMarker is always a marker of the
                    // checked layer's type.
                    company.setChecked(false);
                    initMapStation(null);
                } else {
                    // Only the overlays are removed here. The list keeps its entries, so the list
                    // sizes checked elsewhere still count these markers.
                    for (Marker marker : stationMarkers) {
                        marker.remove();
                    }
                }
            }
        });
        //企业
        company.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same reset as the station box: clear, redraw the search marker, drop the
                // selection, hide the panel.
                mBaiduMap.clear();
                if (option != null) {
                    itemMarker = (Marker) mBaiduMap.addOverlay(option);
                }
                currentMarker = null;
                if (slidingLayout.isShown()) {
                    slidingLayout.hidePanel();
                }
                if (isChecked) {
                    station.setChecked(false);
                    // While ifFirstEnter holds, the first company fetch is left to the location
                    // callback. After that, the list is emptied before refetching so it only
                    // refers to the new markers.
                    if (!ifFirstEnter) {
                        if (companyMarkers != null) {
                            companyMarkers.clear();
                        }
                        requestMapCompany(null);
                    }
                } else {
                    slidingLayout.hidePanel();
                    for (Marker marker : companyMarkers) {
                        marker.remove();
                    }
                }
            }
        });
        //返回定位
        centerToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag makes the next location callback move the map to the real fix and may
                // set currentLoacation there.
                isRequestLoc = true;
                requestLoc();
            }
        });


        slidingLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // The bottom bar is hidden as soon as the panel moves up at all and comes back
                // only when it is fully down.
                if (slideOffset > 0) {
                    dragBottom.setVisibility(View.GONE);
                } else {
                    dragBottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPanelExpanded(View panel) {
                Log.i(TAG, "onPanelExpanded");
                upAndDown.setText(getResources().getString(R.string.icon_arraw_down));
                setFunctionTitle(getResources().getString(R.string.bodyguard_detail));
                ifBack = true;
            }

            @Override
            public void onPanelCollapsed(View panel) {
                Log.i(TAG, "onPanelCollapsed");
                upAndDown.setText(getResources().getString(R.string.icon_arraw_up));
                setFunctionTitle(getResources().getString(R.string.bodyguard_map));
                ifBack = false;
            }

            @Override
            public void onPanelAnchored(View panel) {
                Log.i(TAG, "onPanelAnchored");
                upAndDown.setText(getResources().getString(R.string.icon_arraw_down));
                setFunctionTitle(getResources().getString(R.string.bodyguard_map));
                ifBack = true;
            }

            @Override
            public void onPanelHidden(View panel) {
                Log.i(TAG, "onPanelHidden");
                ifBack = false;
            }
        });
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {

                int isShow = marker.getExtraInfo().getInt(MARKER_CLICK_FLAG_KEY);
                switch (isShow) {
                    //点击企业
                    case SHOW_COMPANY_MARKER:

                        companyReportLL.setVisibility(View.VISIBLE);
                        aqiLL.setVisibility(View.GONE);

                        // Company details use the full panel height, while station details use 0.7
                        // of it.
                        slidingLayout.setdefaultPanelPersent(1.0f);
                        stationDragView.setVisibility(View.GONE);
                        dragView.setVisibility(View.VISIBLE);

                        EntListModel companyModel = (EntListModel) marker.getExtraInfo().get(MARKER_MODEL);
                        dragView.setEntInfo(companyModel);
                        companyName.setText(companyModel.getEntName());
                        companyAdress.setText(companyModel.getEntAddress());
                        dragView.initData();

                        int cnewiconId = ProBodyguardHelper.getCompanyIconResId(companyModel.getCreditRatingColor(), true);
                        //利用 iconId 构造 Icon
                        BitmapDescriptor cnewicon = BitmapDescriptorFactory.fromResource(cnewiconId);
                        // The previous marker is read as a company because toggling layers resets
                        // currentMarker, so the old and new markers are always of the same layer.
                        if (currentMarker != null) {
                            EntListModel oldCompanyModel = (EntListModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                            int coldiconId = ProBodyguardHelper.getCompanyIconResId(oldCompanyModel.getCreditRatingColor(), false);
                            BitmapDescriptor coldicon = BitmapDescriptorFactory.fromResource(coldiconId);
                            currentMarker.setIcon(coldicon);
                        }
                        currentMarker = marker;
                        marker.setIcon(cnewicon);
                        if (slidingLayout.isPanelHidden()) {
                            slidingLayout.showPanel();
                        }

                        break;
                    //点击站点
                    case SHOW_STATION_MARKER:

                        companyReportLL.setVisibility(View.GONE);
                        aqiLL.setVisibility(View.VISIBLE);

                        slidingLayout.setdefaultPanelPersent(0.7f);
                        stationDragView.setVisibility(View.VISIBLE);
                        dragView.setVisibility(View.GONE);

                        SiteListModel model = (SiteListModel) marker.getExtraInfo().get(MARKER_MODEL);
                        stationDragView.setSiteModel(model);
                        companyName.setText(model.getSiteName());
                        companyAdress.setText(model.getAddress());
                        aqiValue.setText(model.getAQI());

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) stationDragView.getLayoutParams();
                        // The station view is sized to 70% of the screen's root view. For example,
                        // a root view 1600 px high gives 1120 px.
                        params.height = (int) (mBaseView.getHeight() * 0.7);
                        stationDragView.setLayoutParams(params);
                        stationDragView.initData();

                        int newiconId = ProBodyguardHelper.getPmLevelIconResId(Integer.parseInt(model.getAQI()), true);
                        //利用 iconId 构造 Icon
                        BitmapDescriptor newicon = BitmapDescriptorFactory.fromResource(newiconId);
                        // As for companies, the old station marker gets its normal AQI icon back
                        // before the new one is highlighted.
                        if (currentMarker != null) {
                            SiteListModel oldmodel = (SiteListModel) currentMarker.getExtraInfo().get(MARKER_MODEL);
                            int oldiconId = ProBodyguardHelper.getPmLevelIconResId(Integer.parseInt(oldmodel.getAQI()), false);
                            BitmapDescriptor oldicon = BitmapDescriptorFactory.fromResource(oldiconId);
                            currentMarker.setIcon(oldicon);
                        }
                        currentMarker = marker;
                        marker.setIcon(newicon);
                        if (slidingLayout.isPanelHidden()) {
                            slidingLayout.showPanel();
                        }
                        break;
                }
                return false;
            }
        });
        // Opens the report screen for the selected company. The button's row is only visible in
        // the company branch of onMarkerClick, so currentMarker then holds an EntListModel.
        companyReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                EntListModel model = (EntListModel) currentMarker.getExtraInfo().get(MARKER_MODEL);
                intent.putExtra("entInfo", model);
                BaseHelper.getInstance().goToReport(AroundPollutionSourceActivity.this, mBaseView, 14, intent);
            }
        });
        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable cs) {

                // Non-empty text shows the result list and the clear button. Empty text hides the
                // list and makes the clear button invisible.
                if (cs.length() > 0) {
                    searchPois.setVisibility(View.VISIBLE);
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
                if (cs.length() <= 0) {
                    searchPois.setVisibility(View.GONE);
                } else {
                    // Keywords are forced into the city. For example, "公园" is sent as "南通 公园",
                    // while "南通公园" is sent unchanged.
                    String keyWord = cs.toString();
                    if (!cs.toString().contains("南通")) {
                        keyWord = "南通 " + cs.toString();
                    }
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .keyword(keyWord).city(currentCityName));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }
        });
        // Clearing the text also runs the watcher, which hides the list. The explicit hide and the
        // keyboard close follow.
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryEditText.getText().clear();
                searchPois.setVisibility(View.GONE);
                hideSoftKeyboard();
            }
        });
        // A suggestion with a coordinate goes straight to searchPoiToMap. One without a coordinate
        // is geocoded from its city and key, and the result arrives in onGetGeoCodeResult.
        searchPois.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchPois.setVisibility(View.GONE);
                // A search drops the selection, since the tapped marker's icon is not restored
                // here, and hides the panel that showed it.
                currentMarker = null;
                if (slidingLayout.isShown()) {
                    slidingLayout.hidePanel();
                }
                List<SuggestionResult.SuggestionInfo> poiInfos = poiSearchAdapter.getPoiInfos();
                SuggestionResult.SuggestionInfo info = poiInfos.get(position);
                if (info.pt == null) {
                    // 建议结果没有坐标时，按地址做地理编码
                    mSearch.geocode(new GeoCodeOption()
                            .city(info.city)
                            .address(info.key));
                } else {
                    searchPoiToMap(info.pt);
                }
            }
        });
        // Title-bar back behaves like the hardware back key in onKeyDown.
        baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (slidingLayout.isShown() && ifBack) {

                    slidingLayout.collapsePanel();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Makes the searched point the new centre for later fetches and draws a search marker at
     * zIndex 10, above the layer markers at 9. It stores a null model, since this marker has no
     * details. It then fetches only the checked layer that has no markers yet, for example when an
     * earlier attempt was skipped for lack of a location.
     */
    private void searchPoiToMap(LatLng latLng) {
        currentLoacation = latLng;
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(12.5f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        //利用 iconId 构造 Icon
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_xy);
        // 构建 MarkerOption，用于在地图上添加 Marker
        option = new MarkerOptions().position(latLng).icon(icon).zIndex(10);
        Bundle bundle = new Bundle();
        bundle.putInt(MARKER_CLICK_FLAG_KEY, SHOW_POI_MARKER);
        bundle.putParcelable(MARKER_MODEL, null);
        option.extraInfo(bundle);
        // 设置生长动画效果
        option.animateType(MarkerOptions.MarkerAnimateType.grow);
        // option is kept so the layer checkboxes can redraw this marker after clear(). The
        // earlier search's marker is removed first.
        if (itemMarker != null) {
            itemMarker.remove();
        }
        itemMarker = (Marker) mBaiduMap.addOverlay(option);


        if (station.isChecked() && stationMarkers.size() < 1) {
            initMapStation(latLng);
        }
        if (company.isChecked() && companyMarkers.size() < 1) {
            requestMapCompany(latLng);
        }
    }

    /**
     * 请求定位
     */
    private void requestLoc() {
        // Returning to the user's location drops the search marker and forgets option, so later
        // layer toggles don't redraw it.
        if (itemMarker != null) {
            itemMarker.remove();
            itemMarker = null;
            option = null;
        }
        // The helper returns the client to use from now on, so the field is reassigned and
        // onDestroy stops the right one.
        mLocClient = BaiduMapLocationHelper.requestLocation(mLocClient, this);
    }

    /**
     * Each fix updates the my-location layer. While ifFirstEnter holds, it retries the fetch for
     * the checked box; the fetch methods still check location and network.
     */
    @Override
    public void LocationChengeListener(BDLocation location, MyLocationData locationData) {

        if (location == null || mMapView == null) {
            return;
        }
        // 更新定位图层数据
        mBaiduMap.setMyLocationData(locationData);

        if (ifFirstEnter && company.isChecked()) {
            requestMapCompany(null);
        }
        if (ifFirstEnter && station.isChecked()) {
            initMapStation(null);
        }
        // On the first fix the map goes to a fixed default coordinate and a reverse geocode of the
        // real position decides the rest. inNanTong is still false at that point, so
        // currentLoacation is set later by onGetReverseGeoCodeResult. On a manual request the map
        // moves to the real fix, but currentLoacation follows it only inside the city.
        if (isFirstLoc || isRequestLoc) {
            isFirstLoc = false;

            LatLng ll = new LatLng(31.99002421, 120.83810805999997);
            if (isRequestLoc) {
                //定位之后手动触发
                ll = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                //第一次进入时触发
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(location.getLatitude(), location.getLongitude())));
            }
            if (inNanTong) {
                currentLoacation = ll;
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(12.5f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            isRequestLoc = false;
        }
    }

    @Override
    public void ReceivePoi(BDLocation poiLocation) {
    }

    @Override
    public void onMapClick(LatLng arg0) {
        // Hides the panel and gives the selected marker its normal icon back, reading the model
        // type from whichever box is checked.
        if (currentMarker != null) {
            if (slidingLayout.isShown()) {
                slidingLayout.hidePanel();
            }
            if (station.isChecked()) {
                SiteListModel model = (SiteListModel) currentMarker.getExtraInfo().get(MARKER_MODEL);
                int oldiconId = ProBodyguardHelper.getPmLevelIconResId(Integer.parseInt(model.getAQI()), false);
                BitmapDescriptor oldicon = BitmapDescriptorFactory.fromResource(oldiconId);
                if (currentMarker != null) {
                    currentMarker.setIcon(oldicon);
                }
            }
            if (company.isChecked()) {
                EntListModel oldCompanyModel = (EntListModel) currentMarker.getExtraInfo().getSerializable(MARKER_MODEL);
                int coldiconId = ProBodyguardHelper.getCompanyIconResId(oldCompanyModel.getCreditRatingColor(), false);
                BitmapDescriptor coldicon = BitmapDescriptorFactory.fromResource(coldiconId);
                currentMarker.setIcon(coldicon);
            }

        }
    }


    /**
     * false leaves a tap on a base-map POI to the map's default handling.
     */
    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
    }

    /**
     * Each result replaces the adapter's whole list and shows it under the search box.
     */
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        if (res != null && res.getAllSuggestions() != null) {
            poiSearchAdapter.setPoiInfos(res.getAllSuggestions());
            searchPois.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {

    }

    /**
     * A failed geocode only shows a toast. A success is handled exactly like a suggestion that had
     * a coordinate.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        searchPoiToMap(result.getLocation());
    }

    /**
     * Runs once, after the first fix. If the city name contains "南通", the city name, inNanTong and
     * the geocoded location are taken. Otherwise currentLoacation becomes the fixed default
     * coordinate. In both cases the fetches waiting on a location can start at the next location
     * callback or network change.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        //逆地理编码
        String name = result.getAddressDetail().city;
        LatLng ll = new LatLng(31.99002421, 120.83810805999997);

        if (name.contains("南通")) {
            inNanTong = true;
            currentCityName = result.getAddressDetail().city;
            ll = result.getLocation();
        }
        currentLoacation = ll;

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(12.5f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Besides recording the state for the fetch guards, this retries the checked layer's fetch
     * while it has no markers, so coming back online fills an empty map.
     */
    @Override
    protected void onNetStateChanged(boolean isOn) {
        this.netState = isOn;
        baseTitleBar.setNetWorkState(isOn);
        if (company.isChecked() && companyMarkers.size() <= 0) {
            requestMapCompany(null);
        }
        if (station.isChecked() && stationMarkers.size() <= 0) {
            initMapStation(null);
        }
    }

    /**
     * While the panel is expanded or anchored, back only collapses it. Returning without calling
     * super skips the default back handling that would close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (slidingLayout.isShown() && ifBack) {
                slidingLayout.collapsePanel();
                return false;
            }

        }
        return super.onKeyDown(keyCode, event);
    }
}
