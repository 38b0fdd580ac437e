// Stand-in for Baidu search SDK PoiSearch: the code starts no POI search, so none is answered.
package com.baidu.mapapi.search.poi;

public class PoiSearch {

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    /**
     * The listener is dropped, where the Baidu SDK calls it back with search results.
     */
    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
    }

    public void destroy() {
    }
}
