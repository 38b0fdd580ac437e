// Stand-in for Baidu search SDK ReverseGeoCodeResult: the nearest known place's city, and the places of that city, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;
    private final AddressComponent addressDetail = new AddressComponent();
    private final List<PoiInfo> poiList = new ArrayList<PoiInfo>();

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        List<Place> places = Place.byDistance(location);
        Place place = places.get(0);
        for (Place near : places) {
            if (near.city.equals(place.city)) {
                PoiInfo info = new PoiInfo();
                info.name = near.name;
                info.address = near.address;
                poiList.add(info);
            }
        }
        addressDetail.city = place.city;
        // The error is always NO_ERROR here, whatever the point, while the SDK sets an error code
        // when the lookup fails.
        error = ERRORNO.NO_ERROR;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
    }
}
