/*
 * Holds the text of one heavy-pollution warning in a single String field.
 */
package com.iss.zhhblsnt.models.air;

/**
 * 名 称:OlAirEmergency 重污染天气预警<br>
 * 类 型:PUBLIC <br>
 */
public class OlAirEmergency {

	private String content;// 预警内容

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
