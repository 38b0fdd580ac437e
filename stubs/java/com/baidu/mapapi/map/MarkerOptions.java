// Stand-in for Baidu map SDK MarkerOptions: icon and extra info of a marker to add.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {

    public enum MarkerAnimateType {
        grow
    }

    BitmapDescriptor icon;
    Bundle extraInfo;

    /**
     * The position is ignored here, where the Baidu SDK draws the marker at it.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions animateType(MarkerAnimateType animateType) {
        return this;
    }
}
