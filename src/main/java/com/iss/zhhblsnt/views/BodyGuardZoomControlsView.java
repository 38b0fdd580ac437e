/*
 * Provides zoom-in and zoom-out buttons for a Baidu map and greys out each button at the map's
 * zoom limit. setMapView must be called before the buttons are used. It binds the BaiduMap,
 * registers the status listener and reads the min and max zoom levels that controlZoomShow
 * compares against. A button click animates the zoom by one level. controlZoomShow runs after each
 * click and again on every map status change, so the buttons also follow pinch zooms.
 */
package com.iss.zhhblsnt.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.iss.zhhblsnt.R;

public class BodyGuardZoomControlsView extends LinearLayout implements OnClickListener{
	private ImageButton inBtn,outBtn;
	private BaiduMap baiduMap;
	private MapStatus mapStatus;
	private float maxZoomLevel;
	private float minZoomLevel;

	public BodyGuardZoomControlsView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public BodyGuardZoomControlsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_probodyguard_map_zoom, null);
		inBtn= (ImageButton) layout.findViewById(R.id.map_zoomin_btn);
		outBtn = (ImageButton) layout.findViewById(R.id.map_zoomout_btn);
		inBtn.setOnClickListener(this);
		outBtn.setOnClickListener(this);
		addView(layout);
	}
	
	/**
	 * Only onMapStatusChange does work. The button states are refreshed during every move of the
	 * map, including the zoom animations started in onClick.
	 */
	BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new  BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {
		}
		
		@Override
		public void onMapStatusChangeFinish(MapStatus arg0) {
		}
		
		@Override
		public void onMapStatusChange(MapStatus arg0) {
			controlZoomShow();
		};
	};

	@Override
	public void onClick(View v) {
		mapStatus= baiduMap.getMapStatus();
		switch (v.getId()) {
			case R.id.map_zoomin_btn:
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom+1));
				// The animation may still be running, so this check can see the old zoom. The
				// listener's later calls bring the buttons up to date.
				controlZoomShow();
				break;
			case R.id.map_zoomout_btn:
				baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(mapStatus.zoom-1));
				controlZoomShow();
				break;
			default:
				break;
		}
		
		mapStatus= baiduMap.getMapStatus();
	}
	
	public void setMapView(MapView mapView){
		this.baiduMap = mapView.getMap();
		baiduMap.setOnMapStatusChangeListener(onMapStatusChangeListener);
		maxZoomLevel = baiduMap.getMaxZoomLevel();
		minZoomLevel = baiduMap.getMinZoomLevel();
    	controlZoomShow();
	}
	
	/**
	 * With a max of 21, a zoom of 21 disables zoom-in and shows its off icon. Zoom-out stays
	 * enabled as long as the zoom is above the min.
	 */
	private void controlZoomShow(){
		float currentZoom = baiduMap.getMapStatus().zoom;
		
		if(currentZoom >= maxZoomLevel){
    		inBtn.setBackgroundResource(R.drawable.icon_zoom_in_off);
    		inBtn.setEnabled(false);
    	}else{
    		inBtn.setBackgroundResource(R.drawable.seletor_button_zoomin_bg);
    		inBtn.setEnabled(true);
    	}
    	if(currentZoom <= minZoomLevel){
    		outBtn.setBackgroundResource(R.drawable.icon_zoom_out_off);
    		outBtn.setEnabled(false);
    	}else{
    		outBtn.setBackgroundResource(R.drawable.seletor_button_zoomout_bg);
    		outBtn.setEnabled(true);
    	}
	}
}
