/*
 * Stand-in for Tencent X5's QbSdk (no registry serves the X5 SDK): there is no X5 core here; the
 * web views are the system's, so init reports the core ready and the X5 view not used.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** X5 set-up. */
public class QbSdk {

	/** Told when init is done; onViewInitFinished(false) means the system web view is used. */
	public interface PreInitCallback {
		void onCoreInitFinished();

		void onViewInitFinished(boolean isX5Core);
	}

	private static final Map<String, Object> sSettings = new HashMap<String, Object>();
	private static boolean sDownloadWithoutWifi;
	private static TbsListener sTbsListener;

	/**
	 * X5 applies these settings when it loads its core; here they are only stored and never read.
	 */
	public static void initTbsSettings(Map<String, Object> settings) {
		sSettings.putAll(settings);
	}

	public static void setDownloadWithoutWifi(boolean enabled) {
		sDownloadWithoutWifi = enabled;
	}

	/** Calls back at once: the core is ready, and the X5 view is not used (no X5 core). */
	public static void initX5Environment(Context context, PreInitCallback callback) {
		if (callback != null) {
			callback.onCoreInitFinished();
			callback.onViewInitFinished(false);
		}
	}

	/** Kept only: no X5 core is ever downloaded here. */
	public static void setTbsListener(TbsListener listener) {
		sTbsListener = listener;
	}
}
