/*
 * Stand-in for RongCloud IMKit's RongIM, which no registry serves: the kit's entry point over the
 * in-memory RongIMClient. It keeps the app's providers and listeners (those only the kit's own
 * screens would ask, which are not rebuilt here, are just kept), the registered message types and
 * providers, opens conversations through rong:// URIs, and sends through the client with the send
 * listener around each message.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** IM kit entry point: init, connect, providers and listeners, opening and sending. */
public class RongIM {

	/** Gives the user info for an IM user id; may block. */
	public interface UserInfoProvider {
		UserInfo getUserInfo(String userId);
	}

	/** Gives the group info for a group id; may block. */
	public interface GroupInfoProvider {
		Group getGroupInfo(String groupId);
	}

	/** Clicks in a chat; returning true means the app handled the click. */
	public interface ConversationBehaviorListener {
		boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

		boolean onMessageClick(Context context, View view, Message message);

		boolean onMessageLinkClick(Context context, String link);

		boolean onMessageLongClick(Context context, View view, Message message);
	}

	/** Clicks in the conversation list; returning true means the app handled the click. */
	public interface ConversationListBehaviorListener {
		boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

		boolean onConversationLongClick(Context context, View view, UIConversation conversation);

		boolean onConversationClick(Context context, View view, UIConversation conversation);
	}

	/** Asked for a location to send; answers through the callback. */
	public interface LocationProvider {

		/** Takes the chosen location, or the reason there is none. */
		interface LocationCallback {
			void onSuccess(LocationMessage message);

			void onFailure(String msg);
		}

		void onStartLocation(Context context, LocationCallback callback);
	}

	/** Sees each message before it is sent (null cancels it) and after. */
	public interface OnSendMessageListener {
		Message onSend(Message message);

		boolean onSent(Message message, SentMessageErrorCode sentMessageErrorCode);
	}

	/** Why a message was not sent. */
	public enum SentMessageErrorCode {
		UNKNOWN, NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
	}

	/** Gives a group's members, e.g. for @-mentions. */
	public interface IGroupMembersProvider {
		void getGroupMembers(String groupId, IGroupMemberCallback callback);
	}

	/** Takes a group's members. */
	public interface IGroupMemberCallback {
		void onGetGroupMembersResult(List<UserInfo> members);
	}

	private static final RongIM INSTANCE = new RongIM();

	private static UserInfoProvider sUserInfoProvider;
	private static GroupInfoProvider sGroupInfoProvider;
	private static ConversationBehaviorListener sConversationBehaviorListener;
	private static ConversationListBehaviorListener sConversationListBehaviorListener;
	private static LocationProvider sLocationProvider;
	private static final Set<Class<? extends MessageContent>> sMessageTypes = new HashSet<Class<? extends MessageContent>>();
	private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> sMessageProviders =
			new HashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>>();

	private final RongIMClientWrapper clientWrapper = new RongIMClientWrapper();
	private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
	private OnSendMessageListener sendMessageListener;
	private IGroupMembersProvider groupMembersProvider;
	private UserInfo currentUserInfo;
	private boolean messageAttachedUserInfo;

	private RongIM() {
	}

	/** Keeps the application context and registers the default extension module. */
	public static void init(Context context) {
		RongContext.init(context);
		RongExtensionManager manager = RongExtensionManager.getInstance();
		if (manager.getExtensionModules().isEmpty()) {
			manager.registerExtensionModule(new DefaultExtensionModule());
		}
	}

	public static RongIM getInstance() {
		return INSTANCE;
	}

	/** Connects the client; see RongIMClient.connect for how the token is read. */
	public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
		return RongIMClient.connect(token, callback);
	}

	/**
	 * isCacheUserInfo is ignored here and the provider is asked each time; the kit caches the
	 * answers when the flag is true.
	 */
	public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
		sUserInfoProvider = provider;
	}

	/**
	 * isCacheGroupInfo is ignored here, unlike the kit, which caches group info when the flag is
	 * true.
	 */
	public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
		sGroupInfoProvider = provider;
	}

	public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
		sConversationBehaviorListener = listener;
	}

	public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
		sConversationListBehaviorListener = listener;
	}

	public static void setLocationProvider(LocationProvider provider) {
		sLocationProvider = provider;
	}

	public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
		RongIMClient.setConnectionStatusListener(listener);
	}

	/** Registers a custom message content class. */
	public static void registerMessageType(Class<? extends MessageContent> type) {
		// The type is only kept in this set; the kit also registers it with the client library so
		// that it can encode and decode such messages.
		synchronized (sMessageTypes) {
			sMessageTypes.add(type);
		}
	}

	/** Registers the provider that draws the content class named by its ProviderTag. */
	public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
		ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
		if (tag == null) {
			throw new IllegalArgumentException("ProviderTag not def MessageContent type");
		}
		synchronized (sMessageProviders) {
			sMessageProviders.put(tag.messageContent(), provider);
		}
	}

	/** The provider registered for a content class, or null. */
	public static IContainerItemProvider.MessageProvider<?> getMessageProvider(Class<? extends MessageContent> type) {
		synchronized (sMessageProviders) {
			return sMessageProviders.get(type);
		}
	}

	/** The listener told of clicks in a chat, or null. */
	public static ConversationBehaviorListener getConversationBehaviorListener() {
		return sConversationBehaviorListener;
	}

	/** The listener told of taps in the conversation list, or null. */
	public static ConversationListBehaviorListener getConversationListBehaviorListener() {
		return sConversationListBehaviorListener;
	}

	/** A conversation's title: the user's or group's name from the app's providers, else its target ID; may block. */
	public static String getConversationTitle(Conversation.ConversationType type, String targetId) {
		UserInfo user = INSTANCE.userInfoCache.get(targetId);
		if (user == null && type == Conversation.ConversationType.PRIVATE && sUserInfoProvider != null) {
			user = sUserInfoProvider.getUserInfo(targetId);
		}
		Group group = type == Conversation.ConversationType.GROUP && sGroupInfoProvider != null ? sGroupInfoProvider.getGroupInfo(targetId) : null;
		String name = group != null ? group.getName() : user != null ? user.getName() : null;
		return TextUtils.isEmpty(name) ? targetId : name;
	}

	public RongIMClientWrapper getRongIMClient() {
		return clientWrapper;
	}

	public void disconnect() {
		RongIMClient.getInstance().disconnect();
	}

	public void logout() {
		RongIMClient.getInstance().logout();
	}

	public void setSendMessageListener(OnSendMessageListener listener) {
		sendMessageListener = listener;
	}

	public void setGroupMembersProvider(IGroupMembersProvider provider) {
		groupMembersProvider = provider;
	}

	/** The provider the input bar asks for @-mentions, or null. */
	IGroupMembersProvider getGroupMembersProvider() {
		return groupMembersProvider;
	}

	public synchronized void refreshUserInfoCache(UserInfo userInfo) {
		if (userInfo != null && userInfo.getUserId() != null) {
			userInfoCache.put(userInfo.getUserId(), userInfo);
		}
	}

	/** Sets the current user's info and caches it. */
	public void setCurrentUserInfo(UserInfo userInfo) {
		currentUserInfo = userInfo;
		refreshUserInfoCache(userInfo);
	}

	/** When on, the current user's info is attached to each outgoing message. */
	public void setMessageAttachedUserInfo(boolean state) {
		messageAttachedUserInfo = state;
	}

	/** Opens a private chat. */
	public void startPrivateChat(Context context, String targetUserId, String title) {
		startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
	}

	/** Opens a chat: a VIEW intent on rong://<package>/conversation/<type>?targetId=..&title=.. . */
	public void startConversation(Context context, Conversation.ConversationType conversationType, String targetId, String title) {
		if (context == null || conversationType == null || TextUtils.isEmpty(targetId)) {
			throw new IllegalArgumentException("context, conversationType and targetId are required");
		}
		Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
				.appendPath("conversation").appendPath(conversationType.getName())
				.appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Sends a message: the send listener's onSend may change or cancel it (null), the current
	 * user's info is attached when asked for, the client sends it, and onSent is told the outcome.
	 */
	public void sendMessage(Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
		final OnSendMessageListener listener = sendMessageListener;
		if (listener != null && message != null) {
			message = listener.onSend(message);
			if (message == null) {
				return;
			}
		}
		if (messageAttachedUserInfo && currentUserInfo != null && message != null && message.getContent() != null
				&& message.getContent().getUserInfo() == null) {
			message.getContent().setUserInfo(currentUserInfo);
		}
		RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
			@Override
			public void onAttached(Message message) {
				if (callback != null) {
					callback.onAttached(message);
				}
			}

			@Override
			public void onSuccess(Message message) {
				if (listener != null) {
					listener.onSent(message, null);
				}
				if (callback != null) {
					callback.onSuccess(message);
				}
			}

			@Override
			public void onError(Message message, RongIMClient.ErrorCode errorCode) {
				if (listener != null && message != null) {
					// Every failure is reported as UNKNOWN. The kit maps the client's error code
					// to the matching value, such as NOT_IN_GROUP.
					listener.onSent(message, SentMessageErrorCode.UNKNOWN);
				}
				if (callback != null) {
					callback.onError(message, errorCode);
				}
			}
		});
	}
}
