/*
 * Stand-in for JiGuang's JCoreInterface (the registry's jiguang-sdk jar lacks it): only the
 * wake-up switch is kept, as no push service runs here.
 */
package cn.jiguang.api;

import android.content.Context;

/** JCore settings. */
public class JCoreInterface {

	private static boolean sWakeEnable = true;

	/** Whether the push service may wake other apps' services; kept only. */
	public static void setWakeEnable(Context context, boolean enable) {
		sWakeEnable = enable;
	}
}
