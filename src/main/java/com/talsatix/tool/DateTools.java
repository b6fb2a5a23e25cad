/*
 * Helpers for the current time as seconds and as a date string, plus the start of today in the
 * device's default time zone.
 */
package com.talsatix.tool;

import java.util.Calendar;

/**
 * 日期工具类
 */
public class DateTools {

	/** 当前日期 yyyy-MM-dd */
	public static String getStringDateShort() {
		return StringUtils.get_year_month_day(System.currentTimeMillis());
	}

	/** 当前时间的秒数 */
	public static String getTime() {
		// Integer division truncates, so 12999 ms gives '12'.
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** 今日零点的秒数 */
	public static int getToday() {
		// Calendar.getInstance uses the default time zone, so the result is local midnight in
		// seconds.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return (int) (c.getTimeInMillis() / 1000);
	}
}
