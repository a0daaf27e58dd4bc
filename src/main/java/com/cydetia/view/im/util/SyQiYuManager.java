/*
 * Keeps one process-wide manager, created by init only when Configuration.isSupportQiYu allows it,
 * holding a per-person list of MProduct4Qy entries read from CacheAppData under
 * "mMProduct4QyListJson" plus the person ID. When a token is cached at construction, initUserInfo
 * chains two person-service requests, an account lookup and then a person lookup, and passes the
 * person result to setQiYuUserInfo. setQiYuUserInfo turns that result into a list of key/value
 * maps and serialises it to JSON. initWeiChongYi seeds the product list with one entry and writes
 * it back under the same cache key.
 */
package com.cydetia.view.im.util;

import android.app.Activity;
import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.personInfo.MPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.yixincaifu.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyQiYuManager {
	
	private Context mContext;

	/**
	 * Stays null until init runs with support enabled, so callers can meet a null instance.
	 */
	public static SyQiYuManager mSyQiYuManager;

	/**
	 * Starts as an empty list; the constructor replaces it when cached JSON exists for the current
	 * person.
	 */
	private List<MProduct4Qy> mMProduct4QyList = new ArrayList<MProduct4Qy>();
	
	public static class SySession {
		public enum SySessionStatus {
			/**
			 * Each constant carries a numeric code, and valueOf(int) maps a code back by scanning
			 * values(): 203 gives IN_QUEUE, and an unlisted code such as 500 gives NONE.
			 */
			NONE(-1), IN_SESSION(200), IN_QUEUE(203);

			// 定义私有变量
			private int value;

			// 构造函数，枚举类型只能为私有
			private SySessionStatus(int value) {
				this.value = value;
			}

			public int value() {
				return this.value;
			}

			/**
			 * This overload takes an int, so Enum.valueOf(String) still resolves constants by
			 * name.
			 */
			public static SySessionStatus valueOf(int status) {
				for (SySessionStatus item : values()) {
					if (item.value() == status) {
						return item;
					}
				}
				return NONE;
			}
		};

		public enum SyMsgStatus {
			draft(-1), sending(0), success(1), fail(2), read(3), unread(4);

			// 定义私有变量
			private int value;

			// 构造函数，枚举类型只能为私有
			private SyMsgStatus(int value) {
				this.value = value;
			}

			public final int getValue() {
				return this.value;
			}

			/**
			 * Unmatched values fall back to sending rather than draft: 7 gives sending, -1 gives
			 * draft.
			 */
			public static SyMsgStatus statusOfValue(int value) {
				for (SyMsgStatus obj : values()) {
					if (obj.getValue() == value)
						return obj;
				}
				return sending;
			}
		}

		private String contactId;
		private SySessionStatus sySessionStatus;
		private SyMsgStatus syMsgStatus;
		private int unreadCount;
		private String content;
		private long time;

		public SySession() {
		}

		public SySession(String contactId, SySessionStatus status, SyMsgStatus syMsgStatus, int unreadCount, String content, long time) {
			this.contactId = contactId;
			this.sySessionStatus = status;
			this.syMsgStatus = syMsgStatus;
			this.unreadCount = unreadCount;
			this.content = content;
			this.time = time;
		}

		public void setContactId(String contactId) {
			this.contactId = contactId;
		}

		public void setSySessionStatus(Object sySessionStatus) {}

		public void setSyMsgStatus(Object syMsgStatus) {}

		public void setUnreadCount(int unreadCount) {
			this.unreadCount = unreadCount;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public String getContactId() {
			return contactId;
		}

		public SySessionStatus getSySessionStatus() {
			return sySessionStatus;
		}

		public SyMsgStatus getSyMsgStatus() {
			return syMsgStatus;
		}

		public int getUnreadCount() {
			return unreadCount;
		}

		public String getContent() {
			return content;
		}

		public long getTime() {
			return time;
		}

		/**
		 * Placeholder session with contact ID "-1", null statuses, zero unread and empty content,
		 * stamped with the current time.
		 */
		public static SySession getNullSession() {
			SySession session = new SySession("-1", null, null, 0, "", System.currentTimeMillis());
			return session;
		}
	}
	public static class SyUnicorn {

		public static void setUserInfo(SyYSFUserInfo userInfo) {}

		public interface UnreadCountChangeListener {
			public void onUnreadCountChange(int count);
		}

		public static int getUnreadCount() {
			return 0;
		}

		public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean register) {
		}
	}

	public static class SyYSFUserInfo {
		public String userId;
		public String authToken;
		public String data;

	}

	public interface SyNimIntent {

		String EXTRA_NOTIFY_MSG_CONTENT = "com.qiyukf.EXTRA.MSG_CONTENT";

		/**
		 * The ACTION_ and PERMISSION_ values begin with a dot, while the EXTRA_ values are fully
		 * qualified.
		 */
		String PERMISSION_RECEIVE_MSG = ".permission.RECEIVE_MSG.UNICORN";
		String ACTION_RECEIVE_MSG = ".ACTION.RECEIVE_MSG.UNICORN";
		String EXTRA_BROADCAST_MSG = "com.netease.nim.EXTRA.BROADCAST_MSG.UNICORN";
		String ACTION_RECEIVE_CUSTOM_NOTIFICATION = ".ACTION.RECEIVE_CUSTOM_NOTIFICATION.UNICORN";
		String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN";
		String ACTION_RECEIVE_AVCHAT_CALL_NOTIFICATION = ".ACTION.RECEIVE_AVCHAT_CALL_NOTIFICATION.UNICORN";
		String ACTION_RECEIVE_RTS_NOTIFICATION = ".ACTION.RECEIVE_RTS_NOTIFICATION.UNICORN";

	}

	public static class SyPOPManager {

		public interface OnSessionListChangedListener {
			void onSessionUpdate(List<SySession> kfSession);
			void onSessionDelete(String contactId);
		}

		public static void deleteSession(String sessionId, boolean isDeleteMessage) {}

		/**
		 * Builds a new empty list on each call, so one caller's changes never reach another's.
		 */
		public static List<SySession> getSessionList() {
			List<SySession> sySessionList = new ArrayList<SySession>();
			return sySessionList;
	
		}

		public static void addOnSessionListChangedListener(OnSessionListChangedListener listener, boolean register) {}
	}

	/**
	 * The cache key is built from the person ID read here, and the list is loaded only here, so a
	 * later change of person does not reload it.
	 */
	private SyQiYuManager(Context context) {
		mContext = context;
		String token = DJCacheUtil.readToken();

		// A start with no cached token skips the asynchronous user-info fetch.
		if(StringUtil.isNotEmpty(token)){
			initUserInfo();
		}
		// 读取缓存的商品列表
		String json = CacheAppData.read(mContext, "mMProduct4QyListJson"+ DJCacheUtil.readPersonID());
		if(StringUtil.isNotEmpty(json)){
			// The anonymous TypeToken subclass keeps the full List<MProduct4Qy> type, which
			// erasure would otherwise lose; the cast is unchecked.
			mMProduct4QyList = (List<MProduct4Qy>)JSONUtil.parseJSON(json,  new TypeToken<List<MProduct4Qy>>() {}.getType());
		}
		
	}
	
	/**
	 * Returns the live list, not a copy, so callers share it with initWeiChongYi, which clears it
	 * in place.
	 */
	public List<MProduct4Qy> getMProduct4QyList(){
		return mMProduct4QyList;
	}

	/**
	 * Seeds only when every check holds: a person ID that is non-empty and not "guest", app code
	 * "128", no cached JSON for that person, and a non-null list. A first call leaves one entry
	 * and caches a one-element JSON array; a second call finds that cache and changes nothing.
	 */
	public void initWeiChongYi(){
		if(StringUtil.isNotEmpty(DJCacheUtil.readPersonID()) && !"guest".equals(DJCacheUtil.readPersonID())){
			String json = CacheAppData.read(mContext, "mMProduct4QyListJson" + DJCacheUtil.readPersonID());
			if(Configuration.getAppCode(mContext, R.string.app_code).equals("128") && StringUtil.isEmpty(json) && mMProduct4QyList!=null){
				mMProduct4QyList.clear();
				MProduct4Qy product4Qy = new MProduct4Qy();
				product4Qy.setShopName(mContext.getResources().getString(R.string.QiYuChatList));
				product4Qy.setSessionTitle(mContext.getResources().getString(R.string.QiYuChatListWCY));
				mMProduct4QyList.add(product4Qy);
				// Writing back under the same per-person key makes the isEmpty(json) check fail
				// next time, so seeding happens once per person.
				CacheAppData.keep(mContext, "mMProduct4QyListJson" + DJCacheUtil.readPersonID(), JSONUtil.toJSON(mMProduct4QyList));
			}
		}
	}

	/**
	 * Double-checked creation: the outer test skips locking once the instance exists, and the
	 * inner test stops two threads that both passed the first from each building one. The Context
	 * from the first successful call is kept; later calls ignore theirs.
	 */
	public static void init(Context context) {
		if (!Configuration.isSupportQiYu(context)) {
			return;
		}
		if (mSyQiYuManager == null) {
			synchronized (RongCloudEvent.class) {
				if (mSyQiYuManager == null) {
					mSyQiYuManager = new SyQiYuManager(context);
				}
			}
		}
	}

	/**
	 * Defaults isChatList and formPresetMenu to false through the chained overloads, which all end
	 * in the three-argument form.
	 */
	public void startCustomServiceChat(MProduct4Qy product4Qy) {
		startCustomServiceChat(product4Qy, false);
	}
	
	public void startCustomServiceChat(MProduct4Qy product4Qy, final boolean isChatList) {
		startCustomServiceChat(product4Qy, isChatList, false);
	}
	
	public void startCustomServiceChat(MProduct4Qy product4Qy, final boolean isChatList, final boolean formPresetMenu) {
		if (!Configuration.isSupportQiYu(mContext)) {
			return;
		}
	}

	public void startCustomServiceChatHaveEntrance() {
		if (!Configuration.isSupportQiYu(mContext)) {
			return;
		}
	}

	public void initUserInfo() {
		if (!Configuration.isSupportQiYu(mContext)) {
			return;
		}
		// The person lookup is started from the first callback's onHandleFinal, and its result
		// goes to setQiYuUserInfo, which reads the "phone_num" entry written here.
		ServiceFactory.getPersonService(mContext).findAccounts(new DataCallbackHandler<Void, Void, List<MPersonAccount>>() {
			@Override
			public void onSuccess(List<MPersonAccount> result) {
				// Every PHONE account writes the same key, so with several the last in list order
				// wins; an empty list writes nothing.
				for(int i=0;i<result.size();i++){
					if(result.get(i).getType().equals("PHONE")){
						DJCacheUtil.keep("phone_num", result.get(i).getUsername());
					}
				}
				super.onSuccess(result);
			}
			
			@Override
			public void onHandleFinal() {
				ServiceFactory.getPersonService(mContext).find(DJCacheUtil.readPersonID(), DJCacheUtil.readCommunityID(), new DefaultDataCallbackHandler<Void, Void, MPersonComplete>() {
					@Override
					public void onSuccess(MPersonComplete result) {
						// A null person result skips building the user info.
						if (result != null) {
							setQiYuUserInfo(result);
						}
						super.onSuccess(result);
					}
				});
			}
		});

	}
	
	/**
	 * Builds five maps in a fixed order (mobile, email, avatar, sex, real name) and serialises
	 * them; a null card skips all of it.
	 */
	private void setQiYuUserInfo(MPersonComplete personComplete) {
		if (!Configuration.isSupportQiYu(mContext)) {
			return;
		}
		MPersonCard card = personComplete.getCard();
		if(card!=null){
			Map<String, Object> mobile_phone = new HashMap<String, Object>();
			mobile_phone.put("key", "mobile_phone");
			// The phone number cached by initUserInfo takes priority, and the card's mobile is the
			// fallback when that entry is empty.
			if(StringUtil.isNotEmpty(DJCacheUtil.read("phone_num"))){
				mobile_phone.put("value", DJCacheUtil.read("phone_num"));
			}else{
				mobile_phone.put("value", card.getMobile());
			}
			mobile_phone.put("hidden", false);
			
			Map<String, Object> email = new HashMap<String, Object>();
			email.put("key", "email");
			email.put("value", card.getEmail());
			
			Map<String, Object> YSFUserInfoAvatar = new HashMap<String, Object>();
			YSFUserInfoAvatar.put("key", "avatar");
			// A fresh long UUID becomes the avatar entry's value, giving a string unique enough to
			// find in the serialised JSON.
			String sAvatarURL = UUIDUtil.LongUUID();
			YSFUserInfoAvatar.put("value", sAvatarURL);
			
			// When person or its basic info is null, both maps go into the list empty. Sex is "男"
			// for 1 and "女" for 2; for null or any other code, such as 3, the map keeps index, key
			// and label but no value.
			Map<String, Object> YSFUserInfoLabel = new HashMap<String, Object>();
			Map<String, Object> YSFUserInfoTrueName = new HashMap<String, Object>();
			MPerson person = personComplete.getPerson();
			if(person!=null && person.getPersonBasic()!=null){
				YSFUserInfoLabel.put("index", 1);
				YSFUserInfoLabel.put("key", "sex");
				YSFUserInfoLabel.put("label", "性别");
				if(person.getPersonBasic().getSex()!=null && person.getPersonBasic().getSex() == 1){
					YSFUserInfoLabel.put("value", "男");
				}else if(person.getPersonBasic().getSex()!=null && person.getPersonBasic().getSex() == 2){
					YSFUserInfoLabel.put("value", "女");
				}
				
				YSFUserInfoTrueName.put("key", "real_name");
				YSFUserInfoTrueName.put("value", personComplete.getPerson().getPersonBasic().getpName());
			}
			
			List<Map<String, Object>> YSFUserInfoList = new ArrayList<Map<String,Object>>();
			YSFUserInfoList.add(mobile_phone);
			YSFUserInfoList.add(email);
			YSFUserInfoList.add(YSFUserInfoAvatar);
			YSFUserInfoList.add(YSFUserInfoLabel);
			YSFUserInfoList.add(YSFUserInfoTrueName);
			String YSFUserInfoJson = JSONUtil.toJSON(YSFUserInfoList);
			String avatarUrl = UrlUtil.getPersonAvatarUrl(DJCacheUtil.readPersonID(), "1");
			YSFUserInfoJson.replace(sAvatarURL, avatarUrl);
		}
		
	}

	public void setServiceEntranceActivity(Class<? extends Activity> serviceActivity) {
		if (!Configuration.isSupportQiYu(mContext)) {
			return;
		}
	}

	public void setTitleBackgroundColor(int color) {
		if (!Configuration.isSupportQiYu(mContext)) {
			return;
		}
	}

	/**
	 * Only a non-empty URL under app code "128" that lacks a specific host substring, or any call
	 * under app code "061", returns early here.
	 */
	public void setLeftAvatar(String avatarUrl) {
		if (!Configuration.isSupportQiYu(mContext)) {
			return;
		}
		if(StringUtil.isNotEmpty(avatarUrl)){
			if (Configuration.getAppCode(mContext, R.string.app_code).equals("128") && !avatarUrl.contains("cdn1.assets.example")) {
				return;
			}
		}
		
		if (Configuration.getAppCode(mContext, R.string.app_code).equals("061")) {
			return;
		}
	}

	public void setRightAvatar(String avatarUrl) {
		if (!Configuration.isSupportQiYu(mContext)) {
			return;
		}
	}
}
