/*
 * One monitoring site's hourly reading. All three values, including the index and the time, are
 * Strings, so any numeric or date use needs parsing by the caller.
 */
package com.iss.zhhblsnt.models.air;

/**
 * 名 称:OlAirAqiHourData 监测点小时数据<br>
 * 类 型:PUBLIC <br>
 */
public class OlAirAqiHourData {

	private String siteName;// 监测点名称
	private String aqiValue;// 空气质量指数
	private String publishTime;// 发布时间

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getAqiValue() {
		return aqiValue;
	}

	public void setAqiValue(String aqiValue) {
		this.aqiValue = aqiValue;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

}
