/*
 * Declares the two server calls for a device's push token; both report failure by throwing
 * AppException rather than returning a status.
 */
package com.cydetia.view.other.component.push.provider;

import com.cydetia.android.base.exception.AppException;

/**
 * Server access to the push devices: registers and removes this device's push token.
 */
public interface PushProvider {

	void addPushDevice(String pushToken) throws AppException;

	/** accessToken: the session the device belonged to, read before the logout clears it. */
	void removePushDevice(String pushToken, String accessToken) throws AppException;
}
