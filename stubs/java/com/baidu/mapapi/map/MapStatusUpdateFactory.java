// Stand-in for Baidu map SDK MapStatusUpdateFactory: an update is the MapStatus to move to.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    /**
     * Returns the MapStatus itself, where the Baidu SDK returns a MapStatusUpdate.
     */
    public static MapStatus newMapStatus(MapStatus mapStatus) {
        return mapStatus;
    }

    public static MapStatus zoomTo(float zoom) {
        return new MapStatus(null, zoom);
    }
}
