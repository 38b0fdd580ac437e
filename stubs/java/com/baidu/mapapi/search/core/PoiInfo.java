// Stand-in for Baidu search SDK PoiInfo: a point of interest's name and address.
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public String name;
    public String address;
}
