// Stand-in for Baidu location SDK BDLocation: a fix read from the system properties
// baidu.location.latitude, baidu.location.longitude and baidu.location.describe (default: Nantong).
package com.baidu.location;

public class BDLocation {

    private final double latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "31.98"));
    private final double longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "120.89"));
    private final String locationDescribe = System.getProperty("baidu.location.describe", "在南通市政府附近");

    BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Always 30 here, whereas Baidu's SDK reports each fix's own accuracy radius.
     */
    public float getRadius() {
        return 30f;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
