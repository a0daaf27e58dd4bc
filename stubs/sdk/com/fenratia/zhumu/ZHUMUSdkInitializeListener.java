/*
 * Stand-in for the ZHUMU meeting SDK's ZHUMUSdkInitializeListener (no registry serves the SDK).
 */
package com.fenratia.zhumu;

/** Told how SDK init ended; resultCode 0 means success. */
public interface ZHUMUSdkInitializeListener {
	void onZHUMUSdkInitializeResult(int resultCode, int internalErrorCode);
}
