// Stand-in for Baidu map SDK UiSettings: nothing to set on a plain view.
package com.baidu.mapapi.map;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
