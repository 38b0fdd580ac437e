/*
 * Parses timestamp strings in one of a few fixed patterns and reformats them for display. Every
 * string-based trans method goes through getChangeStringToDate and then the null-aware format
 * helper, so bad input leads to an empty string, or 0 for translateDateTime, and never to an
 * exception. getWeekOfDate is the exception: it needs a non-null Date.
 */
package com.android.common.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期转换。接口返回的时间串为"yyyy-MM-dd HH:mm:ss"（也接受只到分或日的串），无法解析时得到""
 */
public class DateUtil {

	/**
	 * The patterns run from longest to shortest. parse with a ParsePosition consumes only a
	 * prefix, so trying yyyy-MM-dd first would accept a full timestamp and silently drop its time.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 时间串转Date，无法解析时返回null
	 */
	public static Date getChangeStringToDate(String time) {
		if (time == null) {
			return null;
		}
		time = time.trim();
		for (String pattern : PATTERNS) {
			// A new SimpleDateFormat is built per call because instances are not thread-safe.
			// Input "2020-01-02 10:30" fails the first pattern because it has no seconds, and the
			// second pattern accepts it.
			Date date = new SimpleDateFormat(pattern).parse(time, new ParsePosition(0));
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	private static String format(Date date, String pattern) {
		// A null date, such as a failed parse, becomes "" rather than throwing.
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** yyyy-MM-dd HH:mm:ss */
	public static String formatDateTime(Date date) {
		return format(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** MM月dd日 HH:mm */
	public static String formatDateTime2(Date date) {
		return format(date, "MM月dd日 HH:mm");
	}

	/** 星期几 */
	public static String getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 indexes WEEK_DAYS,
		// which starts on Sunday.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 当天 yyyy-MM-dd */
	public static String getCurrentDate() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/** yyyy-MM-dd */
	public static String transDate(String time) {
		return format(getChangeStringToDate(time), "yyyy-MM-dd");
	}

	/** yyyy-MM-dd */
	public static String transTimeToDate(String time) {
		return transDate(time);
	}

	/** yyyy-MM-dd */
	public static String transDateToDate(String time) {
		return transDate(time);
	}

	/** yyyy-MM */
	public static String transTimeToDateYM(String time) {
		return format(getChangeStringToDate(time), "yyyy-MM");
	}

	/** yyyy-MM-dd HH:mm */
	public static String transTimeTomdhm(String time) {
		return format(getChangeStringToDate(time), "yyyy-MM-dd HH:mm");
	}

	/** HH:mm */
	public static String transTimeTohm(String time) {
		return format(getChangeStringToDate(time), "HH:mm");
	}

	/** 两位小时 HH */
	public static String transTimeToh(String time) {
		return transTimeToh(getChangeStringToDate(time));
	}

	/** 两位小时 HH */
	public static String transTimeToh(Date date) {
		return format(date, "HH");
	}

	/** 两位日 dd */
	public static String transTimeTod(String time) {
		return format(getChangeStringToDate(time), "dd");
	}

	/** 时间串转毫秒数，无法解析时为0 */
	public static long translateDateTime(String time) {
		Date date = getChangeStringToDate(time);
		return date == null ? 0 : date.getTime();
	}

	/** 毫秒数转 yyyy-MM-dd HH:mm，0时为"" */
	public static String getFormatDate(long time) {
		// 0 means "no time" here, not the epoch, which matches the failure value of
		// translateDateTime.
		return time == 0 ? "" : format(new Date(time), "yyyy-MM-dd HH:mm");
	}
}
