// Stand-in for Baidu search SDK SuggestionSearchOption: the keyword and city to suggest for.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {

    String keyword;
    String city;

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }
}
