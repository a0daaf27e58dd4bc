/*
 * Stand-in for Bugly's upgrade/hot-fix module com.tencent.bugly.beta.Beta (not in the crash
 * report jar, and no registry serves it): there is no hot-fix service here, so the switches and
 * listeners are kept and no patch or upgrade ever arrives.
 */
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;

/** Hot-fix and upgrade switches and listeners. */
public class Beta {

	public static boolean enableHotfix = true;
	public static boolean canAutoDownloadPatch = true;
	public static boolean canNotifyUserRestart = true;
	public static boolean canAutoPatch = true;
	public static UpgradeStateListener upgradeStateListener;
	public static BetaPatchListener betaPatchListener;

	/** Would load an applied patch; with no hot-fix service there is never one. */
	public static void installTinker() {
	}
}
