/*
 * Lets the user pick a place near their current position, or type a keyword, and returns the
 * chosen name to the caller in the locationname extra. Startup asks the location helper for a fix.
 * The first fix centres the map and starts a reverse geocode, whose answer fills the list with
 * nearby places and sets the city used for keyword suggestions. Typing sends suggestion requests
 * whose answers replace the list, and clearing the text goes back to nearby places. selectedIndex
 * tracks the highlighted row in whichever list the adapter currently holds, and it returns to 0
 * whenever a new list arrives.
 */
package com.iss.zhhblsnt.activity.probodyguard;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.iss.zhhblsnt.R;
import com.iss.zhhblsnt.adpater.PoiAdapter;
import com.iss.zhhblsnt.common.base.BaseActivity;
import com.iss.zhhblsnt.tools.BaiduMapLocationHelper;

/**
 * 举报地点选择：列出当前位置附近的地点，可搜索，确定后以 locationname 返回所选地点
 */
public class LocationActivity extends BaseActivity implements
		BaiduMapLocationHelper.OnLocationChengeListener, OnGetGeoCoderResultListener,
		OnGetSuggestionResultListener {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private EditText queryEditText;
	private ListView poiListView;
	private Button sureButton;
	private PoiAdapter poiAdapter;
	/**
	 * Position in the adapter of the row that the confirm button returns. It can be at or past the
	 * adapter's count when the list is empty, which the confirm handler checks for.
	 */
	private int selectedIndex = 0;
	private boolean located = false;

	private LocationClient mLocClient;
	private GeoCoder mSearch;
	private SuggestionSearch mSuggestionSearch;
	/**
	 * City sent with every suggestion request. It keeps this default until a successful reverse
	 * geocode replaces it with the located city.
	 */
	private String currentCityName = "南通市";

	@Override
	protected void initView() {
		View layout = mInflater.inflate(R.layout.activity_probodyguard_location, null);
		mainContentLayout.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		baseTitleBar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		baseTitleBar.setTitleText(R.string.bodyguard_location);
		baseTitleBar.setLeftIconFontText(R.string.icon_arraw_left);
		mMapView = (MapView) layout.findViewById(R.id.main_bdmap);
		mBaiduMap = mMapView.getMap();
		queryEditText = (EditText) layout.findViewById(R.id.search_layout_query);
		poiListView = (ListView) layout.findViewById(R.id.main_pois);
		sureButton = (Button) layout.findViewById(R.id.poi_sure);
	}

	@Override
	protected void setUpView() {
		poiAdapter = new PoiAdapter(this);
		poiListView.setAdapter(poiAdapter);
		mBaiduMap.setMyLocationEnabled(true);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(this);

		baseTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		poiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedIndex = position;
				poiAdapter.setSelectedItemId(position);
			}
		});
		queryEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String keyWord = s.toString().trim();
				if (keyWord.length() > 0) {
					// Each change to the text sends a new request limited to currentCityName, and
					// the answer comes back through onGetSuggestionResult.
					mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
							.keyword(keyWord).city(currentCityName));
				} else {
					// 清空搜索后回到附近地点
					poiAdapter.setPoiInfos(null);
					selectedIndex = 0;
					poiAdapter.setSelectedItemId(0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有可选地点时，返回输入的文字
				String name = queryEditText.getText().toString().trim();
				// The bounds check covers an empty list, in which case name stays as the typed
				// text. Otherwise the row is either a PoiInfo from the nearby list or a
				// SuggestionInfo from a search, and its name or key replaces the typed text.
				if (selectedIndex < poiAdapter.getCount()) {
					Object item = poiAdapter.getItem(selectedIndex);
					name = item instanceof PoiInfo ? ((PoiInfo) item).name
							: ((SuggestionResult.SuggestionInfo) item).key;
				}
				// When nothing is selected and nothing is typed, no result is set, so the caller
				// gets the default cancelled result once the activity finishes.
				if (!TextUtils.isEmpty(name)) {
					Intent intent = new Intent();
					intent.putExtra("locationname", name);
					setResult(RESULT_OK, intent);
				}
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		// The client is kept so that it can be stopped after the first fix and again in onDestroy.
		mLocClient = BaiduMapLocationHelper.startLocation(this, this);
	}

	@Override
	public void LocationChengeListener(BDLocation location, MyLocationData locData) {
		// 只用第一次定位的结果
		if (location == null || mMapView == null || located) {
			return;
		}
		located = true;
		BaiduMapLocationHelper.stopLocation(mLocClient);
		mBaiduMap.setMyLocationData(locData);
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		MapStatus.Builder builder = new MapStatus.Builder();
		// The map animates to the user's position at zoom level 16.
		builder.target(ll).zoom(16f);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		// The answer arrives in onGetReverseGeoCodeResult, which fills the nearby list.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	@Override
	public void ReceivePoi(BDLocation poiLocation) {

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A missing or failed result leaves both the default city and the current list unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		currentCityName = result.getAddressDetail().city;
		if (result.getPoiList() != null) {
			poiAdapter.setPois(result.getPoiList());
			// Only the index goes back to the first place here. The adapter's highlight is not
			// reset on this path.
			selectedIndex = 0;
		}
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult res) {
		// 有输入时才显示建议；setPois(null) 把列表切换到建议
		if (res != null && res.getAllSuggestions() != null
				&& queryEditText.getText().toString().trim().length() > 0) {
			poiAdapter.setPois(null);
			poiAdapter.setPoiInfos(res.getAllSuggestions());
			// Both the selection and the highlight restart at the first suggestion, so confirming
			// right away returns it.
			selectedIndex = 0;
			poiAdapter.setSelectedItemId(0);
		}
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// This also stops location when no fix ever arrived. mMapView is cleared after its own
		// onDestroy so that a later location callback returns early.
		BaiduMapLocationHelper.stopLocation(mLocClient);
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	protected void onNetStateChanged(boolean isOn) {
		baseTitleBar.setNetWorkState(isOn);
	}
}
