/*
 * Connects the app to the RongIM kit through one process-wide object. That object registers itself
 * as the user, group, location, conversation, conversation-list and connection listener, and
 * registers two custom message types with their display templates. It is built once through init,
 * which also pushes the signed-in user's profile to the kit when a token is cached;
 * setOtherListener must be called separately to add the receive and send listeners and to swap the
 * default extension module. User and group lookups go synchronously through the IM info service.
 * Received messages without sender info trigger an asynchronous fetch that refreshes the kit's
 * cache, and click callbacks turn several message types into activity launches.
 */
package com.cydetia.view.im.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.activity.ProgressLoading;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.tools.ToastUtil;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.im.util.IMUserUtil;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.feed.MLocation;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.feed.ui.MapViewActivity;
import com.cydetia.view.im.model.FeedMessageContent;
import com.cydetia.view.im.model.GroupMessageContent;
import com.cydetia.view.im.provider.impl.FeedMessageProvider;
import com.cydetia.view.im.provider.impl.GroupMessageProvider;
import com.cydetia.view.im.ui.ImageMessageShowActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.yixincaifu.R;

import io.rong.imageloader.core.ImageLoader;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIM.ConversationBehaviorListener;
import io.rong.imkit.RongIM.ConversationListBehaviorListener;
import io.rong.imkit.RongIM.GroupInfoProvider;
import io.rong.imkit.RongIM.LocationProvider;
import io.rong.imkit.RongIM.LocationProvider.LocationCallback;
import io.rong.imkit.RongIM.OnSendMessageListener;
import io.rong.imkit.RongIM.UserInfoProvider;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.RongIMClient.OnReceiveMessageListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

public final class RongCloudEvent implements OnReceiveMessageListener, OnSendMessageListener, UserInfoProvider, GroupInfoProvider, ConversationBehaviorListener,
ConnectionStatusListener,LocationProvider, ConversationListBehaviorListener{

	/**
	 * Holds the last status reported to onChanged or passed to the setter; it is null until the
	 * first report and is shared by every caller because it is static.
	 */
	private static   ConnectionStatus rongIMConnectionStatus;
    public static void setRongIMConnectionStatus(ConnectionStatus rongIMConnectionStatus) {
        RongCloudEvent.rongIMConnectionStatus = rongIMConnectionStatus;
    }

    public static ConnectionStatus getRongIMConnectionStatus() {
        return rongIMConnectionStatus;
    }

	/**
	 * Private so that only init creates the object; listeners and message types are registered
	 * first, and the profile fetch runs only when a token is cached.
	 */
	private RongCloudEvent(Context context) {
		initDefaultListener();
		registerCustomMessage();
		if(StringUtil.isNotEmpty(DJCacheUtil.readToken())){
			initUserInfo(context);//设置当前用户信息
		}
	}

	/**
	 * Passing true to the user and group providers lets the kit cache what getUserInfo and
	 * getGroupInfo return, so those blocking lookups are not repeated for every message.
	 */
	private void initDefaultListener() {
		RongIM.setUserInfoProvider(this, true);
		RongIM.setGroupInfoProvider(this, true);
		RongIM.setConversationBehaviorListener(this);
		RongIM.setLocationProvider(this);
		RongIM.setConversationListBehaviorListener(this);
		RongIM.setConnectionStatusListener(this);
	}

	/**
	 * Each custom content class is registered together with a provider that renders it in the
	 * conversation view.
	 */
	private void registerCustomMessage() {
		//注册自定义消息类型
		RongIM.registerMessageType(FeedMessageContent.class);
		RongIM.registerMessageType(GroupMessageContent.class);
		//注册自定义消息的提供者
		RongIM.registerMessageTemplate(new FeedMessageProvider());
		RongIM.registerMessageTemplate(new GroupMessageProvider());
	}

	public void setOtherListener(Conversation.ConversationType conversationType) {
		/**
		 * 设置消息接收监听器
		 */
		RongIM.getInstance().getRongIMClient();
		RongIMClientWrapper.setOnReceiveMessageListener(this);
		/**
		 * 设置消息发送监听器
		 */
		RongIM.getInstance().setSendMessageListener(this);

		/**
		 * 设置扩展
		 *
		 * 先获取所有的扩展，并找到默认扩展，然后卸载，最后注册自己的扩展
		 */
		List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
		// Only the first DefaultExtensionModule found is replaced by MyExtensionModule; when the
		// list is null or holds none, the registered extensions stay as they are.
		IExtensionModule defaultModule = null;
		if (moduleList != null) {
			for (IExtensionModule module : moduleList) {
				if (module instanceof DefaultExtensionModule) {
					defaultModule = module;
					break;
				}
			}
			if (defaultModule != null) {
				RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
				RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
			}
		}
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the object exists, and the inner
	 * check stops two threads that both passed the outer check from each building one. Later calls
	 * ignore their context.
	 */
	public static void init(Context context) {

		if (mRongCloudInstance == null) {

			synchronized (RongCloudEvent.class) {

				if (mRongCloudInstance == null) {
					mRongCloudInstance = new RongCloudEvent(context);
				}
			}

		}
	}

	private static RongCloudEvent mRongCloudInstance;
	private static final String TAG = RongCloudEvent.class.getSimpleName();

	/**
	 * 获取RongCloud 实例。
	 *
	 * @return RongCloud。
	 */
	public static RongCloudEvent getInstance() {
		// Returns null until init has run.
		return mRongCloudInstance;
	}

	@Override
	public boolean onReceived(Message message, int i) {
		// Sender info is fetched only when the message carries none. The fetch is asynchronous and
		// refreshes the kit's user cache on success, so the message shown now may still lack a
		// name and avatar.
		if (message != null && message.getContent() != null) {
			if (message.getContent().getUserInfo() == null) {
				ServiceFactory.getMIMInfoService(GlobalApplication.getContext())
						.getIMPersonInfos(IMUserUtil.convertIMUserIDToPID(message.getSenderUserId()), new DefaultDataCallbackHandler<Void, Void, UserInfo>() {
							@Override
							public void onSuccess(UserInfo data) {
								if(data != null){
									RongIM.getInstance().refreshUserInfoCache(data);
								}
								super.onSuccess(data);
							}
						});
			}
		}
		return false;
	}

	/**
	 * 发送消息前的回调
	 * @param message
	 * @return
     */
	public Message onSend(Message message) {

		// 在发送消息前为每条对话设置自定义信息
		message.setExtra(DJCacheUtil.readCommunityID());

		// The community ID is written into the extra field before the status check, so every
		// outgoing message carries it whatever the connection state.
		RongIMClient.ConnectionStatusListener.ConnectionStatus currentConnectionStatus = RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus();

		// Statuses are matched by their message text; NETWORK_UNAVAILABLE or DISCONNECTED starts a
		// request for a new IM token.
		if( currentConnectionStatus.getMessage().equals(ConnectionStatus.NETWORK_UNAVAILABLE.getMessage())
                ||currentConnectionStatus.getMessage().equals(ConnectionStatus.DISCONNECTED.getMessage())){

			//网络不可用或已断开时重新获取IM token
			ConnectRongUtils.getTheIMToken(GlobalApplication.getContext());
		}else if(currentConnectionStatus.getMessage().equals(ConnectionStatus.NETWORK_UNAVAILABLE.getMessage())){

			// IM已注销
			ConnectRongUtils.kickdeBroadcast(DjIMContext.getInstance().mContext);
		}

		// The same message is returned without waiting for any token request, so sending goes
		// ahead.
		return message;
	}


	/**
	 * 在需要通过用户ID获取用户信息的时候，会执行这个方法，返回该userId对应的用户信息。
	 * 通过IMUserUtil.convertIMUserIDToPID 将userId转换为PID后同步获取。
     */
	@Override
	public UserInfo getUserInfo(String inMid) {
        // A null or empty ID returns null without calling the service; otherwise the IM user ID is
        // converted to a person ID and the lookup blocks the calling thread until the service
        // answers.
        if (StringUtil.isNotEmpty(inMid)) {
            return ServiceFactory.getMIMInfoService(GlobalApplication.getContext()).getIMPersonInfosSync(IMUserUtil.convertIMUserIDToPID(inMid));//im模块同步
        }
        return null;
	}

	/**
	 * 获取群组信息的方法
	 */
	@Override
	public Group getGroupInfo(String groupId) {
		// The group ID is passed as given, with no conversion or empty check, unlike getUserInfo.
		return ServiceFactory.getMIMInfoService(GlobalApplication.getContext()).getIMGroupSync(groupId);
	}

	@Override
	public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		//点击头像
		if(userInfo != null){
			// Opens the person page with the converted person ID and the display name; false is
			// returned in every case, so the click is not reported as consumed.
			Intent in = new Intent(context, PersonActivity.class);
			in.putExtra("personID", IMUserUtil.convertIMUserIDToPID(userInfo.getUserId()));
			in.putExtra("pName", userInfo.getName());
			context.startActivity(in);
		}
		return false;
	}

	@Override
	public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
		return false;
	}

	@Override
	public boolean onMessageClick(Context context, View view, Message message) {
		// Each recognised content type launches its own activity and returns true to mark the
		// click as handled; any other type returns false and is left to the kit.
		if (message.getContent() instanceof LocationMessage) {
			LocationMessage locationMessage = (LocationMessage) message.getContent();
			MLocation mLocation=new MLocation();
			// Coordinates are stored as strings, and the point name fills the name field while the
			// address stays empty.
			mLocation.setLat(String.valueOf(locationMessage.getLat()));
			mLocation.setLon(String.valueOf(locationMessage.getLng()));
			mLocation.setName(locationMessage.getPoi());
			mLocation.setAddr("");//地址
			Intent intent = new Intent(context, MapViewActivity.class);
			intent.putExtra("location",mLocation);
			context.startActivity(intent);
		} else if (message.getContent() instanceof ImageMessage) {
			ImageMessage imageMessage = (ImageMessage) message.getContent();
			Intent intent = new Intent(context, ImageMessageShowActivity.class);
			intent.putExtra("message", message);

			// The local URI is preferred so an image already on the device opens without a
			// download, and the remote URI is the fallback; the thumbnail extra is added only when
			// one exists.
			intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
			if (imageMessage.getThumUri() != null)
				intent.putExtra("thumbnail", imageMessage.getThumUri());

			context.startActivity(intent);
		} else if (message.getContent() instanceof FeedMessageContent) {
			//动态
			FeedMessageContent feedMessageContent = (FeedMessageContent) message.getContent();
			// The feed ID is read from the content's extra field.
			String feedID = feedMessageContent.getExtra();
			Intent intent = new Intent(context, DetailActivity.class);
			intent.putExtra("feedID", feedID);
			context.startActivity(intent);

		}  else if (message.getContent() instanceof RichContentMessage) {

			RichContentMessage richContentMessage = (RichContentMessage) message.getContent();
			Intent intent = new Intent(context, WebActivity.class);
			// The rich message's URL is opened in the in-app web view.
			intent.putExtra("web_url",  richContentMessage.getUrl());
			context.startActivity(intent);
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onMessageLinkClick(Context context, String data) {
		// Every link tapped in message text opens in the in-app web view with category 10;
		// returning true stops the kit from opening it itself.
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("web_url",  data);
		intent.putExtra("category", 10);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean onMessageLongClick(Context context, View view, Message message) {
		return false;
	}

	/**
	 * 记录连接状态，被其他端踢下线时发送注销广播。
	 */
	@Override
	public void onChanged(ConnectionStatus connectionStatus) {
		// The status is stored before the null check, so a null report clears the saved value.
		Logger.D("djsq","Envent status == " + connectionStatus);
        rongIMConnectionStatus = connectionStatus;
		if(connectionStatus != null){
			// Statuses are compared by numeric value; being kicked by another client sends the
			// logout broadcast, and any other status is only recorded.
			if(connectionStatus.getValue() == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()){
				// IM已注销
				ConnectRongUtils.kickdeBroadcast(DjIMContext.getInstance().mContext);
			}
		}
	}

	@Override
	public void onStartLocation(Context context, LocationCallback locationCallback) {
		// Only stores the callback in DjIMContext and returns at once; no location is produced
		// here.
		DjIMContext.getInstance().setLastLocationCallback(locationCallback);
	}
	@Override
	public boolean onConversationClick(Context context, View view, final UIConversation conversation) {
		// Private chats open only after a server check, while other conversation types open at
		// once; true is always returned so the kit does not also open the conversation.
		if(ConversationType.PRIVATE.equals(conversation.getConversationType())) {
			//判断是否可以和对方聊天
			String targetId = conversation.getConversationTargetId();
			String pId = IMUserUtil.convertIMUserIDToPID(targetId);
			// The check uses the target's person ID and the cached community ID. The loading
			// indicator is shown in onPreExecute and hidden in onHandleFinal, whether the call
			// succeeds or fails.
			ServiceFactory.getPersonService(context).getIMChatCheck(pId, DJCacheUtil.readCommunityID(), new DataCallbackHandler<Void, Void, MReturnData<Boolean>>() {
				@Override
				public void onSuccess(MReturnData<Boolean> data) {
					super.onSuccess(data);
					if(data != null){
						if(data.isSuccess()){
							//点击跳转到 ConversationActivity对话界面
							RongIM.getInstance().startPrivateChat(context,  conversation.getConversationTargetId(),  conversation.getUIConversationTitle());//启动会话界面;
						}else if(data.getFailType() == 1){
							// A fail type of 1 shows the friend_not text, any other failure shows
							// send_messages_no, and a null response shows nothing.
							ToastUtil.showMessage(context, context.getResources().getString(R.string.friend_not));
						}else {
							ToastUtil.showMessage(context, context.getResources().getString(R.string.send_messages_no));
						}
					}
				}
				@Override
				public void onError(AppException ex) {
					super.onError(ex);
				}
				@Override
				public boolean onPreExecute() {
					ProgressLoading.progressNoneBgShow(context, context.getResources().getString(R.string.refresh_loading), true);//展示
					return super.onPreExecute();
				}
				@Override
				public void onHandleFinal() {
					ProgressLoading.progressNoneBgHide();//隐藏
					super.onHandleFinal();
				}
			});

		} else {
			RongIM.getInstance().startConversation(context, conversation.getConversationType(), conversation.getConversationTargetId(),  conversation.getUIConversationTitle());//启动会话界面;
		}
		return true;
	}
	@Override
	public boolean onConversationLongClick(Context context, View view, UIConversation conversation) {
		return false;
	}

	@Override
	public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
		//发送消息成功
		if(message.getSentStatus() == Message.SentStatus.SENT){
		}
		//发送消息失败
		else if(message.getSentStatus() == Message.SentStatus.FAILED){
			if(sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM){
				//不在聊天室
			}else if(sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION){
				//不在讨论组
			}else if(sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP){
				//不在群组
			}else if(sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST){
				//你在他的黑名单中
			}
		}
		// Outgoing content is only logged by type; the status branches above take no action, and
		// false is returned in every case.
		MessageContent messageContent = message.getContent();
		if (messageContent instanceof TextMessage) {//文本消息
			TextMessage textMessage = (TextMessage) messageContent;
			Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
		} else if (messageContent instanceof ImageMessage) {//图片消息
			ImageMessage imageMessage = (ImageMessage) messageContent;
			Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
		} else if (messageContent instanceof VoiceMessage) {//语音消息
			VoiceMessage voiceMessage = (VoiceMessage) messageContent;
			Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
		} else if (messageContent instanceof RichContentMessage) {//图文消息
			RichContentMessage richContentMessage = (RichContentMessage) messageContent;
			Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
		} else {
			Log.d(TAG, "onSent-其他消息，自己来判断处理");
		}
		return false;
	}

	@Override
	public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
		// Returns true so portrait clicks in the conversation list are consumed without any
		// action.
		return true;
	}

	@Override
	public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
		return false;
	}

	/**
	 * 清除IM存储的图片
     */
	public void clearIMPic(){
		// Empties both the memory cache and the disk cache of the kit's shared image loader.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/**
	 * 获取当前用户信息并设置为融云的当前用户
     */
    public void initUserInfo(final Context mContext) {
        ServiceFactory.getPersonService(mContext)
                .find(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID(),
                        new DefaultDataCallbackHandler<Void, Void, MPersonComplete>() {

                            @Override
                            public void onSuccess(MPersonComplete data) {
                                if (data != null) {
                                    MPerson person = data.getPerson();
                                    if (person != null && person.getPersonBasic() != null) {
                                        MPersonBasic personBasic = person.getPersonBasic();

                                        // The person ID is converted to an IM user ID, and the
                                        // avatar URL is built from the same person ID. With
                                        // setMessageAttachedUserInfo(true), outgoing messages
                                        // carry this info, which lets onReceived on other devices
                                        // skip its fetch. Nothing is set when the person or its
                                        // basic info is missing.
                                        UserInfo userInfo = new UserInfo(IMUserUtil.convertPIDToIMUserID(personBasic.getpID()), personBasic.getpName(), Uri.parse(UrlUtil.getPersonAvatarUrl(personBasic.getpID(), "1")));
                                        RongIM.getInstance().setCurrentUserInfo(userInfo);//设置用户信息，该用户信息上传到融云服务器，以提供其他用户查询该用户信息。
                                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                                    }
                                }
                                super.onSuccess(data);
                            }
                        });
    }

    /**
     * 用户群
     */
    public void initUserGroupList() {
        // Requests page 1 with a page size of 1000, so at most 1000 groups are cached; the list is
        // stored as JSON under the key "UserGroupList".
        ServiceFactory.getGroupService(DjIMContext.getInstance().mContext)
                .getUserGroups(Integer.valueOf(1), Integer.valueOf(1000), DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID(), new DataCallbackHandler<Void, Void, MPageObject<MGroup>>() {

            @Override
            public void onSuccess(MPageObject<MGroup> obj) {
                // A null page or null or empty content leaves any list cached earlier in place.
                if (obj != null && StringUtil.isNotEmpty(obj.getContent())) {
                    String str = JSONUtil.toJSON(obj.getContent());
                    DJCacheUtil.keep("UserGroupList", str);
                }
            }
        });
    }
}
