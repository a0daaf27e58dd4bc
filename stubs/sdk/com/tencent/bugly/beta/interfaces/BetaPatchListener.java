/*
 * Stand-in for Bugly's hot-fix listener com.tencent.bugly.beta.interfaces.BetaPatchListener (no
 * registry serves it): told of patch download and apply.
 */
package com.tencent.bugly.beta.interfaces;

/** Told of a hot-fix patch's progress. */
public interface BetaPatchListener {
	void onPatchReceived(String patchFileUrl);

	void onDownloadReceived(long savedLength, long totalLength);

	void onDownloadSuccess(String msg);

	void onDownloadFailure(String msg);

	void onApplySuccess(String msg);

	void onApplyFailure(String msg);

	void onPatchRollback();
}
