// Stand-in for Baidu map SDK Marker: an overlay kept by its BaiduMap.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker {

    private final BaiduMap map;
    private final Bundle extraInfo;
    private BitmapDescriptor icon;

    Marker(BaiduMap map, MarkerOptions options) {
        this.map = map;
        icon = options.icon;
        extraInfo = options.extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public void remove() {
        map.remove(this);
    }
}
