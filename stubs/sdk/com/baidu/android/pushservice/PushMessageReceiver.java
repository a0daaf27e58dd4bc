/*
 * Stand-in for Baidu Cloud Push's PushMessageReceiver (no registry serves the SDK): the receiver
 * the push service broadcasts to. There is no Baidu push service here; onReceive turns the
 * service's broadcasts (the actions and extras below, as the SDK's PushConstants name them) into
 * the callbacks.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/** Base of the app's push receiver: binding, pass-through messages and notification clicks. */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
	public static final String EXTRA_EXTRA = "extra_extra_custom_content";
	public static final String EXTRA_METHOD = "method";
	public static final String EXTRA_ERROR_CODE = "error_msg";
	public static final String EXTRA_CONTENT = "content";
	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
	public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";

	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(EXTRA_PUSH_MESSAGE_STRING), intent.getStringExtra(EXTRA_EXTRA));
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra(EXTRA_NOTIFICATION_TITLE),
					intent.getStringExtra(EXTRA_NOTIFICATION_CONTENT), intent.getStringExtra(EXTRA_EXTRA));
		} else if (ACTION_RECEIVE.equals(action)) {
			receive(context, intent);
		}
	}

	/** The answer to a bind or unbind: error code, and the JSON content {request_id, response_params}. */
	private void receive(Context context, Intent intent) {
		String method = intent.getStringExtra(EXTRA_METHOD);
		int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
		byte[] bytes = intent.getByteArrayExtra(EXTRA_CONTENT);
		JSONObject content = new JSONObject();
		try {
			if (bytes != null) {
				content = new JSONObject(new String(bytes, "UTF-8"));
			}
		} catch (JSONException | java.io.UnsupportedEncodingException e) {
			errorCode = errorCode == 0 ? -1 : errorCode;
		}
		String requestId = content.optString("request_id", null);
		if (METHOD_BIND.equals(method)) {
			JSONObject params = content.optJSONObject("response_params");
			if (errorCode != 0 || params == null) {
				onBind(context, errorCode == 0 ? -1 : errorCode, null, null, null, requestId);
			} else {
				onBind(context, 0, params.optString("appid", null), params.optString("user_id", null),
						params.optString("channel_id", null), requestId);
			}
		} else if (METHOD_UNBIND.equals(method)) {
			onUnbind(context, errorCode, requestId);
		}
	}
}
