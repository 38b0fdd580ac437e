/*
 * One weather forecast entry with five String fields and plain accessors. The temperature and the
 * two wind values are text rather than numbers, so any arithmetic needs parsing first.
 */
package com.iss.zhhblsnt.models.air;

/**
 * 名 称:OlWeatherForecast 天气预报<br>
 * 类 型:PUBLIC <br>
 */
public class OlWeatherForecast {

	private String type;// 天气类型
	private String iconKey;// 天气字典key（weatherName）
	/**
	 * Kept as text, so units and ranges stay in whatever form was set.
	 */
	private String temperature;// 温度
	private String fengxiang;// 风向
	private String fengli;// 风力

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIconKey() {
		return iconKey;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getFengxiang() {
		return fengxiang;
	}

	public void setFengxiang(String fengxiang) {
		this.fengxiang = fengxiang;
	}

	public String getFengli() {
		return fengli;
	}

	public void setFengli(String fengli) {
		this.fengli = fengli;
	}

}
