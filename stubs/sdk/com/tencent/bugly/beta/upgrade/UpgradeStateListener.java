/*
 * Stand-in for Bugly's upgrade listener com.tencent.bugly.beta.upgrade.UpgradeStateListener (no
 * registry serves it): told of app upgrade checks and downloads.
 */
package com.tencent.bugly.beta.upgrade;

/** Told of an app upgrade's progress; isManual says whether the user asked for the check. */
public interface UpgradeStateListener {
	void onUpgradeFailed(boolean isManual);

	void onUpgradeSuccess(boolean isManual);

	void onUpgradeNoVersion(boolean isManual);

	void onUpgrading(boolean isManual);

	void onDownloadCompleted(boolean isManual);
}
