package com.cydetia.view.other.component.webview.util;

import android.content.Context;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's page client for a system web view, and the scripts the app injects into its pages:
 * the Cydetia bridge script and the secure-input script, shipped as assets (js/cydetia.js,
 * js/input.js); a script that is not shipped reads as empty.
 */
public class DefaultWebViewClient extends WebViewClient {

	public static String readCydetiaJJS(Context context) {
		return readAsset(context, "js/cydetia.js");
	}

	public static String readInputJS(Context context) {
		return readAsset(context, "js/input.js");
	}

	private static String readAsset(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// read already
				}
			}
		}
	}
}
