// Stand-in for Baidu map SDK BitmapDescriptor: a marker icon, kept as its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
