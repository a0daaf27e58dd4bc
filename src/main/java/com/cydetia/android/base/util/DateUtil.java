/*
 * Helpers for the current time and for formatting dates. Each call builds a new SimpleDateFormat,
 * so no formatter instance is shared between callers or threads.
 */
package com.cydetia.android.base.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 当前时间
	 */
	public static Date currentDate() {
		return new Date();
	}

	/**
	 * 当前时间戳
	 */
	public static Timestamp currentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * 按格式格式化日期
	 *
	 * @param date    日期，为null时返回null
	 * @param pattern 格式，如"yyyy/MM/dd"
	 */
	public static String format(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		// Locale.US keeps digits and month names the same whatever the device locale is.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * 时间戳转为"yyyy-MM-dd HH:mm:ss"
	 */
	public static String timeStampToString(Timestamp timestamp) {
		return format(timestamp, "yyyy-MM-dd HH:mm:ss");
	}
}
