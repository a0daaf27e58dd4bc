/*
 * Encodes bytes as standard-alphabet Base64 with padding, on one line with no line breaks.
 */
package com.cydetia.android.base.base64;

import java.util.Base64;

/**
 * Base64编码器（标准字母表，不换行）
 */
public class BASE64Encoder {

	/**
	 * 编码
	 *
	 * @param data 原始字节
	 * @return Base64字符串
	 */
	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
