/*
 * Serializes objects with one shared Gson instance and parses JSON back. Blank input or malformed
 * JSON gives null instead of an exception.
 */
package com.cydetia.android.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * JSON工具类（Gson）
 */
public class JSONUtil {

	private static final Gson gson = new Gson();

	/**
	 * 对象转JSON字符串
	 */
	public static String toJSON(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * JSON字符串转对象
	 *
	 * @return 对象，json为空或不是合法的JSON时返回null
	 */
	public static <T> T parseJSON(String json, Class<T> clazz) {
		// Text of only whitespace counts as blank, so "  " returns null without reaching Gson.
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * JSON字符串转对象，type可为泛型类型（TypeToken.getType()）
	 *
	 * @return 对象，json为空或不是合法的JSON时返回null
	 */
	public static <T> T parseJSON(String json, Type type) {
		// Works like the Class variant but keeps generic type arguments, for example a List of
		// some bean type.
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
