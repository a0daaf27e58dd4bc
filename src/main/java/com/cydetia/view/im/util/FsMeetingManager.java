/*
 * Starts the meeting SDK only when the configuration supports zm_switch, passing the application
 * context to ZhuMuManager's instance.
 */
package com.cydetia.view.im.util;

import android.content.Context;

import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

/**
 * Starts the video-meeting SDK at app start when the meeting switch (zm_switch) is on.
 */
public class FsMeetingManager {

	public static void initFsMeeting(Context context) {
		if (Configuration.isSupport(context, R.string.zm_switch)) {
			ZhuMuManager.getInstance(context.getApplicationContext()).init();
		}
	}
}
