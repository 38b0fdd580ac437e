/*
 * Serializable description of one background picture: a name, a search keyword and an image URL.
 * WeatherAnimationFragment displays the URL of the first entry returned by the background lookup.
 */
package com.iss.zhhblsnt.models.air;

import java.io.Serializable;

public class OlAirBackground implements Serializable {
    private static final long serialVersionUID = 7499362973579240613L;

    private String backgroundName;
    private String searchKeyword;
    private String backgroundUrl;


    public String getBackgroundName() {
        return backgroundName;
    }

    public void setBackgroundName(String backgroundName) {
        this.backgroundName = backgroundName;
    }


    /**
     * Passed as-is to BitmapUtils.display as the image address.
     */
    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    public void setSearchKeyword(String searchKeyword) {
        this.searchKeyword = searchKeyword;
    }
}
