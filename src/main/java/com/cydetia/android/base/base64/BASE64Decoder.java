/*
 * Decodes standard-alphabet Base64 after removing all whitespace, so text wrapped across lines
 * still decodes, and reports malformed input as a checked IOException.
 */
package com.cydetia.android.base.base64;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64解码器，忽略换行等空白字符
 */
public class BASE64Decoder {

	/**
	 * 解码
	 *
	 * @param data Base64字符串
	 * @return 解码后的字节
	 * @throws IOException 内容不是合法的Base64
	 */
	public byte[] decodeBuffer(String data) throws IOException {
		try {
			// A null argument fails here with a NullPointerException, not an IOException.
			return Base64.getDecoder().decode(data.replaceAll("\\s", ""));
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
