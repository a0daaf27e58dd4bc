/*
 * Null-tolerant checks on strings and collections, plus helpers that default, truncate and join
 * strings.
 */
package com.cydetia.android.base.util;

import java.util.Collection;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * @return null或长度为0时为true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * @return 集合为null或没有元素时为true
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	/**
	 * @return null、长度为0或只含空白字符时为true
	 */
	public static boolean isBlank(String str) {
		// trim removes only characters at or below U+0020, so a string made only of other Unicode
		// space characters is not blank.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * null转为空字符串
	 */
	public static String filterNull(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 截取字符串的前length个字符，不足时原样返回
	 */
	public static String getLimitLengthString(String str, int length) {
		// A null string comes back as null. For example, ("abcdef", 3) gives "abc". length must
		// not be negative, or substring throws.
		if (str == null || str.length() <= length) {
			return str;
		}
		return str.substring(0, length);
	}

	/**
	 * 用下划线连接各部分，如("a", "b", "c")得到"a_b_c"
	 */
	public static String makeupStringWithUnderline(String... parts) {
		StringBuilder sb = new StringBuilder();
		// A null part is appended as the text null, and no parts at all give an empty string.
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append("_");
			}
			sb.append(parts[i]);
		}
		return sb.toString();
	}
}
