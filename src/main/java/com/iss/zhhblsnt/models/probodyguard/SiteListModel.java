/*
 * One air monitoring site: its code, name, address, coordinates and index, all Strings with plain
 * accessors. It is Serializable, so instances can be passed in a Bundle or Intent extra.
 */
package com.iss.zhhblsnt.models.probodyguard;

import java.io.Serializable;

/**
 * 名 称:SiteListModel 空气监测点<br>
 * 类 型:PUBLIC <br>
 */
public class SiteListModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized data readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String siteCode;// 监测点编码
	private String siteName;// 监测点名称
	private String address;// 地址
	/**
	 * The coordinates are text, so they must be parsed before any numeric or map use.
	 */
	private String longitude;// 经度
	private String latitude;// 纬度
	private String AQI;// 空气质量指数

	public String getSiteCode() {
		return siteCode;
	}

	public void setSiteCode(String siteCode) {
		this.siteCode = siteCode;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/**
	 * Because the field is all capitals, the accessors are getAQI and setAQI, which gives the
	 * JavaBean property name AQI.
	 */
	public String getAQI() {
		return AQI;
	}

	public void setAQI(String AQI) {
		this.AQI = AQI;
	}

}
