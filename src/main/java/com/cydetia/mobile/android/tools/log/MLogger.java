/*
 * Every method writes exactly one info-level line through Logger.I under the tag "MLogger" and
 * keeps no state. The Context arguments are never read, and begin and end need not be paired. Maps
 * appear through their toString.
 */
package com.cydetia.mobile.android.tools.log;

import android.content.Context;

import java.util.Map;

/**
 * 运行日志（会话、页面、事件、网络请求），输出到 Logger
 */
public class MLogger {
	private static final String TAG = "MLogger";

	/**
	 * 开始一次日志会话
	 */
	public static void begin(Context context) {
		Logger.I(TAG, "session begin");
	}

	/**
	 * 结束日志会话
	 */
	public static void end(Context context) {
		Logger.I(TAG, "session end");
	}

	public static void onStart(Context context, String pageID) {
		Logger.I(TAG, "page start: " + pageID);
	}

	public static void onStop(Context context, String communityID, String pageID, String tagName,
			Map<String, Object> extended) {
		Logger.I(TAG, "page stop: " + pageID + " communityID=" + communityID + " tagName=" + tagName
				+ " extended=" + extended);
	}

	public static void onPageBegin(Context context, String pageName) {
		Logger.I(TAG, "page begin: " + pageName);
	}

	public static void onPageEnd(Context context, String pageName) {
		Logger.I(TAG, "page end: " + pageName);
	}

	public static void onEvent(Context context, String eventID, String label) {
		Logger.I(TAG, "event: " + eventID + " " + label);
	}

	/**
	 * 网络请求日志
	 *
	 * @param context   请求路径
	 * @param time      耗时（毫秒）
	 * @param flow      流量（字节）
	 * @param isSuccess 是否成功
	 * @param logDesc   请求描述（url、status 等）
	 */
	public static void http(Context ctx, String context, long time, int flow, boolean isSuccess,
			Map<String, Object> logDesc) {
		// For example, context "/x", time 120, flow 2048 and isSuccess true log as "http: /x
		// time=120ms flow=2048 success=true desc=" followed by the map.
		Logger.I(TAG, "http: " + context + " time=" + time + "ms flow=" + flow + " success=" + isSuccess
				+ " desc=" + logDesc);
	}
}
