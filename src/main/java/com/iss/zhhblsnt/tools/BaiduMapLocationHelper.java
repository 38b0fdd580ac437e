/*
 * Wraps the Baidu location SDK. It builds a LocationClient with fixed options, then starts,
 * restarts and stops it, and forwards every fix to a caller-supplied OnLocationChengeListener. The
 * helper keeps no client of its own, so callers must hold on to the returned client to stop
 * location later.
 */
package com.iss.zhhblsnt.tools;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.iss.zhhblsnt.common.application.ZHHBLSNTApplication;

/**
 * 百度地图定位帮助类
 * 
 * 
 */
public class BaiduMapLocationHelper {
	
    /**
     * 开启定位
     */
    public static LocationClient startLocation(Context context,OnLocationChengeListener onLocationChengeListener) {
    	// Creates the client and starts it at once; the caller passes the returned client to
    	// stopLocation when done.
    	LocationClient  mLocClient = initLocClient(context, onLocationChengeListener);
    	mLocClient.start();
    	return mLocClient;
    }


    /**
     * 初始化LocationClient
     */
    private static LocationClient initLocClient(Context context,OnLocationChengeListener onLocationChengeListener) {
    	LocationClient  mLocClient = null;
        // 定位初始化
        mLocClient = new LocationClient(context);
        mLocClient.registerLocationListener(new MyLocationListenner(onLocationChengeListener));
        LocationClientOption option = new LocationClientOption();
        // Asks for an address description, a nearby POI list and GPS, with bd09ll coordinates and
        // a fix every 1000 ms.
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000); //每秒更新一次位置
        mLocClient.setLocOption(option);
        return  mLocClient;
    }
    
    
    /**
     * 重新开始定位
     */
    public static void reStartLocation(LocationClient mLocClient) {
    	if(mLocClient!=null){
			mLocClient.start();
		}
    }
    
    /**
     * 请求位置
     * @return 正在定位的LocationClient（传入为空时新建），调用方保存后用于停止定位
     */
    public static LocationClient requestLocation(LocationClient mLocClient,OnLocationChengeListener myonLocationChengeListener){
    	// With no client yet, one is built on the application context. An existing client is only
    	// restarted and keeps the listener it was created with, so the listener passed here is
    	// ignored.
    	if(mLocClient==null){
    		//重新实例化LocationClient
    		mLocClient = initLocClient(ZHHBLSNTApplication.getContext(),myonLocationChengeListener);
    	}
    	//重新开始定位
    	reStartLocation(mLocClient);
    	return mLocClient;
    }
    
    /**
     * 停止定位
     */
    public static void stopLocation(LocationClient mLocClient) {
    	// The isStarted guard makes stopping an already stopped client, or a null one, do nothing.
    	if(mLocClient!=null&&mLocClient.isStarted()){
    		mLocClient.stop();
		}
    }

    
    /**
     * 定位SDK监听函数
     */
    public static class  MyLocationListenner implements BDLocationListener {
    	private OnLocationChengeListener onLocationChengeListener;
    	public MyLocationListenner(OnLocationChengeListener listener){
    		onLocationChengeListener=listener;
    	}
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are dropped, so the listener only hears about real locations.
            if (location == null){
                return;
            }
            // Accuracy comes from the fix radius, while the direction is always 100 rather than
            // read from the fix.
            MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            // 此处设置开发者获取到的方向信息，顺时针0-360
            .direction(100).latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
            onLocationChengeListener.LocationChengeListener(location, locData);
        }
        
        /**
         * Forwards POI results unchanged to ReceivePoi.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        	onLocationChengeListener.ReceivePoi(poiLocation);
        }
     }
    /**
     * Each fix is delivered both as the raw BDLocation and as the MyLocationData built from it.
     */
    public interface OnLocationChengeListener{
        public void LocationChengeListener(BDLocation location,MyLocationData locData);
        public void ReceivePoi(BDLocation poiLocation);
    }

}
