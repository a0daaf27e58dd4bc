/*
 * Stand-in for Tencent X5's TbsListener (no registry serves the X5 SDK): progress of the X5 core
 * download; here no core is downloaded, so it is never told anything.
 */
package com.tencent.smtt.sdk;

/** Told of the X5 core's download and install. */
public interface TbsListener {
	void onDownloadFinish(int errorCode);

	void onInstallFinish(int errorCode);

	void onDownloadProgress(int progress);
}
