// Stand-in data for the Baidu search stand-ins (GeoCoder, SuggestionSearch): a few places in and near Nantong.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Place {

    public static final List<Place> ALL = Arrays.asList(
            new Place("南通市政府", "世纪大道6号", "南通市", "崇川区", 31.9810, 120.8940),
            new Place("南通大学", "啬园路9号", "南通市", "崇川区", 32.0080, 120.9130),
            new Place("狼山风景名胜区", "狼山路", "南通市", "崇川区", 31.9440, 120.8880),
            new Place("濠河风景区", "濠南路", "南通市", "崇川区", 31.9990, 120.8630),
            new Place("文峰公园", "工农南路", "南通市", "崇川区", 31.9910, 120.8820),
            new Place("南通森林野生动物园", "永兴大道", "南通市", "港闸区", 32.0580, 120.8310),
            new Place("人民广场", "人民大道", "上海市", "黄浦区", 31.2335, 121.4750));

    public final String name;
    public final String address;
    public final String city;
    public final String district;
    public final LatLng point;

    private Place(String name, String address, String city, String district, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.city = city;
        this.district = district;
        point = new LatLng(latitude, longitude);
    }

    /** The places in city (any city when empty) whose text holds every word of keyword. */
    public static List<Place> find(String keyword, String city) {
        List<Place> found = new ArrayList<Place>();
        for (Place place : ALL) {
            boolean match = city == null || city.isEmpty() || place.city.equals(city);
            for (String word : keyword.trim().split("\\s+")) {
                match &= (place.city + place.district + place.address + place.name).contains(word);
            }
            if (match) {
                found.add(place);
            }
        }
        return found;
    }

    /** Every place, nearest to point first. */
    public static List<Place> byDistance(final LatLng point) {
        List<Place> sorted = new ArrayList<Place>(ALL);
        Collections.sort(sorted, (a, b) -> Double.compare(a.distance(point), b.distance(point)));
        return sorted;
    }

    private double distance(LatLng other) {
        double dLat = point.latitude - other.latitude;
        double dLng = point.longitude - other.longitude;
        return dLat * dLat + dLng * dLng;
    }
}
