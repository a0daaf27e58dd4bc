/*
 * Builds one answer per page call. The factories fix success, the constructor stores success and
 * data in an ordered map, and toString turns callbackId and that map into a javascript: URL for
 * the WebView to load.
 */
package com.cydetia.view.other.component.webview.model.js;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's answer to a web page's call through the JS bridge: the call's callbackId, whether it
 * succeeded and the data. toString gives the "javascript:" URL that hands it to the page's
 * web.callback(callbackId, answer).
 */
public class JSReturnParam {

	private final String callbackId;
	/**
	 * LinkedHashMap keeps "success" ahead of "data" in the serialized answer.
	 */
	private final Map<String, Object> answer = new LinkedHashMap<String, Object>();

	private JSReturnParam(String callbackId, boolean success, Object data) {
		this.callbackId = callbackId;
		answer.put("success", success);
		answer.put("data", data);
	}

	public static JSReturnParam success(String callbackId, Object data) {
		return new JSReturnParam(callbackId, true, data);
	}

	public static JSReturnParam fail(String callbackId, Object data) {
		return new JSReturnParam(callbackId, false, data);
	}

	/** True when the page gave no callbackId, so there is no one to answer. */
	public boolean isEmpty() {
		return StringUtil.isEmpty(callbackId);
	}

	@Override
	public String toString() {
		// Both parts go through JSONUtil.toJSON, so the callbackId reaches web.callback as a JSON
		// value, just like the answer map.
		return "javascript:web.callback(" + JSONUtil.toJSON(callbackId) + "," + JSONUtil.toJSON(answer) + ")";
	}
}
