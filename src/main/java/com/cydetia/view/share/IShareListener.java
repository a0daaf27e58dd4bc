/*
 * Callbacks for how a share ended: success with or without a toast flag, failure with a message,
 * or cancellation.
 */
package com.cydetia.view.share;

/**
 * Told how a share on a platform ended.
 */
public interface IShareListener {

	/**
	 * The share went out; isShowToast tells whether the "shared" toast is due.
	 */
	void onSuccess(boolean isShowToast);

	void onSuccess();

	void onFail(String errMsg);

	void onCancle();
}
