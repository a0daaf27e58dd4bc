/*
 * Reads an OkHttp response body into a String, decompressing it by hand when the Content-Encoding
 * header names gzip. The body is closed on every path, and read failures become an AppException.
 */
package com.cydetia.mobile.android.tools;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.exception.ErrorCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class GZipUtil {

	/**
	 * 读取响应内容为字符串，Content-Encoding 为 gzip 时先解压
	 */
	public static String decode(Response response) throws AppException {
		ResponseBody body = response.body();
		if (body == null) {
			return null;
		}
		try {
			String encoding = response.header("Content-Encoding");
			// The check is case-insensitive and uses contains, so "GZIP" or a list such as "gzip,
			// br" also takes the decompress path.
			if (encoding == null || !encoding.toLowerCase().contains("gzip")) {
				return body.string();
			}
			// UTF-8 is used unless the Content-Type header declares a charset.
			Charset charset = Charset.forName("UTF-8");
			MediaType contentType = body.contentType();
			if (contentType != null) {
				charset = contentType.charset(charset);
			}
			InputStream in = new GZIPInputStream(body.byteStream());
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				return new String(out.toByteArray(), charset);
			} finally {
				// The gzip stream is closed before the outer finally closes the body.
				in.close();
			}
		} catch (IOException e) {
			throw new AppException(ErrorCode.e8002, e);
		} finally {
			body.close();
		}
	}
}
