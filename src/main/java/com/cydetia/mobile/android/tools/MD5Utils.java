/*
 * Computes MD5 digests of UTF-8 text or of a file's bytes, and writes the 16-byte result as 32
 * lowercase hex characters.
 */
package com.cydetia.mobile.android.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

	/**
	 * 字符串的MD5（32位小写十六进制）
	 */
	public static String generate(String content) {
		if (content == null) {
			return null;
		}
		MessageDigest md = getDigest();
		return toHex(md.digest(content.getBytes(Charset.forName("UTF-8"))));
	}

	/**
	 * 文件内容的MD5（32位小写十六进制）
	 */
	public static String getMd5ByFile(File file) throws IOException {
		MessageDigest md = getDigest();
		InputStream in = new FileInputStream(file);
		try {
			// The file is read in 8192-byte chunks, so it never has to fit in memory; the stream
			// is closed even if a read throws.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				md.update(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return toHex(md.digest());
	}

	/**
	 * A new MessageDigest is made per call, so concurrent callers never share digest state.
	 */
	private static MessageDigest getDigest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask removes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and & 0xF gives
			// 10, which is written as 'a'.
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
