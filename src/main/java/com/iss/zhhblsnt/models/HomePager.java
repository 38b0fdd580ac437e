/*
 * One banner entry of the home carousel, holding only the address of its image.
 */
package com.iss.zhhblsnt.models;

/**
 * 名 称:HomePager 首页轮播图<br>
 * 类 型:PUBLIC <br>
 */
public class HomePager {

	private String bannerUrl;// 图片地址

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

}
