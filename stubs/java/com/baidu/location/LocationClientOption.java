// Stand-in for Baidu location SDK LocationClientOption: only the scan span is used.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    public void setIsNeedLocationDescribe(boolean isNeed) {
    }

    public void setIsNeedLocationPoiList(boolean isNeed) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
