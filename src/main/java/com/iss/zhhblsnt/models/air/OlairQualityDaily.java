/*
 * One city's daily air-quality report, held as five Strings with plain accessors. Both the index
 * and its level code are stored, so the level is never derived from the value here.
 */
package com.iss.zhhblsnt.models.air;

/**
 * 名 称:OlairQualityDaily 城市空气质量日报<br>
 * 类 型:PUBLIC <br>
 */
public class OlairQualityDaily {

	private String regionName;// 城市名称
	private String aqiValue;// 空气质量指数
	/**
	 * Set on its own, separately from aqiValue; nothing in this class keeps the two consistent.
	 */
	private String aqiLevelCode;// 空气质量级别代码
	private String pollutionMain;// 首要污染物
	private String publishTime;// 发布时间

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getAqiValue() {
		return aqiValue;
	}

	public void setAqiValue(String aqiValue) {
		this.aqiValue = aqiValue;
	}

	public String getAqiLevelCode() {
		return aqiLevelCode;
	}

	public void setAqiLevelCode(String aqiLevelCode) {
		this.aqiLevelCode = aqiLevelCode;
	}

	public String getPollutionMain() {
		return pollutionMain;
	}

	public void setPollutionMain(String pollutionMain) {
		this.pollutionMain = pollutionMain;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

}
