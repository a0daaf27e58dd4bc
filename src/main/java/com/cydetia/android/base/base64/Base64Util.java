/*
 * A static form of the same standard-alphabet, unwrapped Base64 encoding, with no encoder instance
 * needed.
 */
package com.cydetia.android.base.base64;

import java.util.Base64;

/**
 * Base64工具类
 */
public class Base64Util {

	/**
	 * Base64编码（不换行）
	 *
	 * @param data 原始字节
	 * @return Base64字符串
	 */
	public static String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
