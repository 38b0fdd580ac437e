// Stand-in for Baidu map SDK BaiduMap: keeps the markers added and the map status, and calls its listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Test hooks beyond the SDK: getOverlays(), performMarkerClick(Marker), Marker.getIcon() and
 * BitmapDescriptor.getResourceId().
 */
public class BaiduMap {

    private static final float MAX_ZOOM = 21;
    private static final float MIN_ZOOM = 3;

    private final List<Marker> overlays = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap() {
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    /**
     * Ignored here, so no location dot is drawn, unlike on Baidu's map.
     */
    public void setMyLocationData(MyLocationData data) {
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        overlays.add(marker);
        return marker;
    }

    void remove(Marker marker) {
        overlays.remove(marker);
    }

    public void clear() {
        overlays.clear();
    }

    public List<Marker> getOverlays() {
        return new ArrayList<Marker>(overlays);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** Moves at once to the update's target and zoom (kept within the zoom levels). */
    public void animateMapStatus(MapStatus update) {
        float zoom = Float.isNaN(update.zoom) ? mapStatus.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        mapStatus = new MapStatus(update.target != null ? update.target : mapStatus.target, zoom);
        // All three listener calls happen before this returns; Baidu's map reports status changes
        // later, while its animation runs.
        if (onMapStatusChangeListener != null) {
            onMapStatusChangeListener.onMapStatusChangeStart(mapStatus);
            onMapStatusChangeListener.onMapStatusChange(mapStatus);
            onMapStatusChangeListener.onMapStatusChangeFinish(mapStatus);
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        onMapStatusChangeListener = listener;
    }

    /**
     * The listener is dropped here, so map and POI clicks never reach it as they would on Baidu's
     * map.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public boolean performMarkerClick(Marker marker) {
        return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
