/*
 * Stand-in for RongCloud IMLib's IRongCallback (no registry serves the SDK): the send callback.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

/** Callbacks of the IM client. */
public interface IRongCallback {

	/** Told when a message is stored (attached), then when it is sent or fails. */
	interface ISendMessageCallback {
		void onAttached(Message message);

		void onSuccess(Message message);

		void onError(Message message, RongIMClient.ErrorCode errorCode);
	}
}
