/*
 * Static wrappers over android.util.Log at debug, info and error level. Each message goes through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.cydetia.mobile.android.tools.log;

import android.util.Log;

/**
 * 日志输出工具类（android.util.Log 的静态封装）
 */
public class Logger {

	public static void D(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void D(String tag, Throwable e) {
		// Uses the throwable's toString as the message and attaches its stack trace.
		Log.d(tag, String.valueOf(e), e);
	}

	public static void I(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void E(String tag, String msg, Throwable e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
