/*
 * Stand-in for the ZHUMU meeting SDK's ZHUMUSdk (no registry serves the SDK): init needs no
 * server here; it succeeds when an app key and secret are given.
 */
package com.fenratia.zhumu;

import android.content.Context;
import android.text.TextUtils;

/** Meeting SDK entry point. */
public class ZHUMUSdk {

	private static final ZHUMUSdk INSTANCE = new ZHUMUSdk();

	private ZHUMUMeetingService meetingService;

	private ZHUMUSdk() {
	}

	public static ZHUMUSdk getInstance() {
		return INSTANCE;
	}

	/** Inits the SDK and tells the listener: 0 on success, 1 without app key or secret. */
	public void initSDK(Context context, String appKey, String appSecret, String webDomain, ZHUMUSdkInitializeListener listener) {
		boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret);
		if (ok && meetingService == null) {
			meetingService = new ZHUMUMeetingService();
		}
		if (listener != null) {
			listener.onZHUMUSdkInitializeResult(ok ? 0 : 1, 0);
		}
	}

	public boolean isInitialized() {
		return meetingService != null;
	}

	/** The meeting service, or null before a successful init. */
	public ZHUMUMeetingService getMeetingService() {
		return meetingService;
	}
}
