/*
 * Callback for a WeChat authorisation started to bind an account, told the returned code or a
 * cancel.
 */
package com.cydetia.view.other.libs.wxlogin.listener;

/**
 * Told how a WeChat authorisation started for binding ended: the code it returned, or a cancel.
 */
public interface IWXBindListener {

	void onBinded(String wx_code);

	void onCancel();
}
