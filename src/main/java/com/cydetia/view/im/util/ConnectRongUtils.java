/*
 * Fetches an IM token from the app server for whoever is signed in and connects the chat client
 * with it. It also holds small IM helpers: the kicked-offline broadcast, logout, the group-chat
 * switch and the customer-service target. getTheIMToken allows at most one fetch per access token
 * by remembering that token in fetchingFor. An answer that arrives after the sign-in has changed
 * is dropped, and a new fetch starts for the current sign-in.
 */
package com.cydetia.view.im.util;

import android.content.Context;
import android.content.Intent;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.Constants;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Connects the signed-in user to the IM server with an IM token from the app server, and
 * disconnects; also the IM settings the app keeps.
 */
public class ConnectRongUtils {

	private static final String TAG = "ConnectRongUtils";

	/** The sign-in (access token) whose IM token is being fetched. */
	private static volatile String fetchingFor;

	/** Fetches an IM token for the signed-in user and connects with it. */
	public static void getTheIMToken(Context context) {
		final String accessToken = DJCacheUtil.readToken();
		// Nothing to do when there is no context, no sign-in, or a fetch already running for this
		// same access token, so repeated calls don't stack requests.
		if (context == null || StringUtil.isEmpty(accessToken) || accessToken.equals(fetchingFor)) {
			return;
		}
		// Marked before the task starts, so a second call right after this one sees the fetch as
		// running.
		fetchingFor = accessToken;
		// The application context is kept so that the background request and any refetch don't
		// hold the caller's activity.
		final Context appContext = context.getApplicationContext();
		new MAsyncTask<Void, Void, String>(new DataCallbackHandler<Void, Void, String>() {
			@Override
			public void onSuccess(String imToken) {
				// answered() runs first, so the running mark is cleared and a changed sign-in is
				// refetched even when the token is empty; it connects only with a non-empty token
				// meant for the current sign-in.
				if (answered() && StringUtil.isNotEmpty(imToken)) {
					connect(imToken);
				}
			}

			@Override
			public void onError(AppException e) {
				// Called for its effects: it clears the mark so a later call can retry, and
				// refetches if the sign-in changed meanwhile.
				answered();
				Logger.E(TAG, "IM token not fetched", e);
			}

			/** True when the answer is for the one signed in now; else fetches again for that one. */
			private boolean answered() {
				// The mark is cleared only while it still names this fetch, so a newer fetch for
				// another token keeps its own mark.
				if (accessToken.equals(fetchingFor)) {
					fetchingFor = null;
				}
				if (accessToken.equals(DJCacheUtil.readToken())) {
					return true;
				}
				// Example: the fetch was for token A and the person is now signed in as B, so this
				// starts a fetch for B and A's answer is dropped; if nobody is signed in, that
				// call returns at once.
				getTheIMToken(appContext);
				return false;
			}
		}) {
			@Override
			protected String doBackground(Void... params) {
				return new IMTokenRequest(appContext).fetch();
			}
		}.execute();
	}

	private static void connect(String imToken) {
		RongIM.connect(imToken, new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				Logger.E(TAG, "IM token refused");
			}

			@Override
			public void onSuccess(String userId) {
				Logger.D(TAG, "IM connected as " + userId);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				Logger.E(TAG, "IM connect failed: " + errorCode);
			}
		});
	}

	/** Tells the open screens that the account was signed in elsewhere. */
	public static void kickdeBroadcast(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent("authorized");
		intent.putExtra("type", Constants.KICKED_OFFLINE);
		context.sendBroadcast(intent);
	}

	/** Disconnects from the IM server and stops its notifications. */
	public static void disconectRong(Context context) {
		RongIM.getInstance().logout();
	}

	/** Group chat, as the basic synch switched it. */
	public static boolean isGroupChatEnable(Context context) {
		// The switch is on only when the cached value equals the ON constant; with nothing cached
		// it reads as OFF.
		return BaseConstant.MOBILE_IM_GROUPCHATENABLE_ON.intValue() == CacheAppData.readInt(context,
				BaseConstant.MOBILE_IM_GROUPCHATENABLE, BaseConstant.MOBILE_IM_GROUPCHATENABLE_OFF.intValue());
	}

	/** The IM target of the customer service chat. */
	public static String getCustomerServiceID() {
		return DJUtil.application().getString(R.string.rong_customer_service_id);
	}

	/** GET im/token on the mobile host: MReturnData whose content is the IM token. */
	private static class IMTokenRequest extends BaseHttpProvider {

		IMTokenRequest(Context context) {
			super(context);
		}

		String fetch() {
			String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_im_token));
			MReturnData<String> data = JSONUtil.parseJSON(json, new TypeToken<MReturnData<String>>() {
			}.getType());
			// A missing or unsuccessful answer gives null, which onSuccess skips without
			// connecting.
			return data != null && data.isSuccess() ? data.getContent() : null;
		}
	}
}
