/*
 * Abstract base for one share platform that keeps the context it was built with for its
 * subclasses, which ShareFactory creates.
 */
package com.cydetia.view.share;

import android.content.Context;

import com.cydetia.view.share.model.ShareMessage;

/**
 * One share platform: init prepares it, share sends a message and tells the listener how it
 * ended; getType is the platform's name in the share statistics.
 */
public abstract class BaseShare {

	protected final Context mContext;

	protected BaseShare(Context context) {
		mContext = context;
	}

	/**
	 * Does nothing unless a platform overrides it.
	 */
	public void init() {
	}

	public abstract boolean isInstalled();

	public abstract void share(ShareMessage message, IShareListener listener);

	public abstract String getType();
}
