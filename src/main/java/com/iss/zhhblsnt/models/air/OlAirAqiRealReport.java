/*
 * Serializable record of the current air-quality report for one region. It holds the AQI number
 * with its level and level code, the main pollutant, its influence and advice text, and the
 * publish time. Fields are stored and returned unchanged.
 */
package com.iss.zhhblsnt.models.air;

import java.io.Serializable;
import java.util.Date;

public class OlAirAqiRealReport implements Serializable {

	/**
	 * Fixed so that reports serialized earlier still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = -8827339309877443894L;
	private String aqiLevel;// 空气质量级别
	private String pollutionMain;// 首要污染物名称
	private String influence;// 主要污染物影响说明
	private String advice;// 对健康影响情况、建议采取的措施
	/**
	 * A primitive int, so an unset report reads 0, and callers cannot tell a missing value from an
	 * AQI of 0.
	 */
	private int aqiValue;// 空气质量指数（aqi）
	private String aqiLevelCode;// 空气质量级别代码
	private String regionCode;//城市编码
	private Date publishTime;// 发布时间

	public int getAqiValue() {
		return aqiValue;
	}

	//空气质量指数（aqi）
	public void setAqiValue(int aqiValue) {
		this.aqiValue = aqiValue;
	}

	/**
	 * The level code is stored apart from aqiLevel. Nothing here keeps the two consistent, so both
	 * must be set.
	 */
	public String getAqiLevelCode() {
		return aqiLevelCode;
	}

	//空气质量级别代码
	public void setAqiLevelCode(String aqiLevelCode) {
		this.aqiLevelCode = aqiLevelCode;
	}

	public String getAqiLevel() {
		return aqiLevel;
	}

	//空气质量级别
	public void setAqiLevel(String aqiLevel) {
		this.aqiLevel = aqiLevel;
	}

	public String getPollutionMain() {
		return pollutionMain;
	}

	// 首要污染物名称
	public void setPollutionMain(String pollutionMain) {
		this.pollutionMain = pollutionMain;
	}

	public String getInfluence() {
		return influence;
	}

	// 主要污染物影响说明
	public void setInfluence(String influence) {
		this.influence = influence;
	}

	public String getAdvice() {
		return advice;
	}

	// 对健康影响情况、建议采取的措施
	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getRegionCode() {
		return regionCode;
	}

	//城市编码
	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public Date getPublishTime() {
		return publishTime;
	}

	// 发布时间
	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}

}
