/*
 * Produces unique ids: random UUIDs as 32 hex digits, and numeric ids taken from the millisecond
 * clock that always increase.
 */
package com.cydetia.android.base.util;

import java.util.UUID;

/**
 * 唯一ID工具类
 */
public class UUIDUtil {

	/**
	 * 上次生成的LongUUID
	 */
	private static long lastLongUUID = 0;

	/**
	 * @return 随机UUID，32位十六进制，不含"-"
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 数字形式的唯一ID：当前毫秒数，同一毫秒内多次调用时依次加1，保证不重复且递增
	 *
	 * @return 数字字符串，可用Long.parseLong解析为时间
	 */
	public static synchronized String LongUUID() {
		long id = System.currentTimeMillis();
		// If the clock has not moved forward, or has gone back, the id becomes the last id plus
		// one. For example, two calls within millisecond 1000 give 1000 and then 1001.
		if (id <= lastLongUUID) {
			id = lastLongUUID + 1;
		}
		lastLongUUID = id;
		return String.valueOf(id);
	}
}
