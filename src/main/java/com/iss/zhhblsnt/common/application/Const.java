/*
 * Holds fixed keys and the server addresses. Each address getter reads its system property on
 * every call and falls back to a built-in default when the property is unset. Setting a property
 * therefore changes the result of every later call.
 */
package com.iss.zhhblsnt.common.application;

/**
 * 常量；服务器地址可由系统属性改写，未设置时用默认地址
 */
public class Const {

	/** 引导页序号 */
	public static final String GUIDE_INDEX = "guide_index";

	/** 业务服务器 */
	public static String getServerUrl() {
		return System.getProperty("zhhb.server.url", "http://203.0.113.10:8082");
	}

	/** 版本更新服务器 */
	public static String getUpdateUrl() {
		return System.getProperty("zhhb.update.url", "http://203.0.113.10:8090");
	}

	/** 天气服务器 */
	public static String getWeatherUrl() {
		return System.getProperty("zhhb.weather.url", "http://wthrcdn.etouch.cn");
	}

	/** 网络咨询网页服务器 */
	public static String getConsultWebUrl() {
		return System.getProperty("zhhb.consult.url", "http://203.0.113.10:9000");
	}

	/** 尾气标志查询网页服务器 */
	public static String getExhaustWebUrl() {
		return System.getProperty("zhhb.exhaust.url", "http://203.0.113.20:9000");
	}

	/** XMPP服务器 */
	public static String getXmppHost() {
		return System.getProperty("zhhb.xmpp.host", "203.0.113.10");
	}
}
