/*
 * Converts between server models, upload-queue records, notification rows, local cached records
 * and JS bridge parameters. The upload methods wrap a feed or comment bean as Gson JSON inside an
 * UploadBean stamped with the cached person and community IDs and a type code ("0" feed, "1"
 * comment, "2" instruction). The reverse methods parse that JSON back into the matching bean type.
 * The list converters return a new list, empty when the input is null. Several methods read
 * DJCacheUtil, and the preset-menu list converter also writes to it.
 */
package com.cydetia.view.other.util;

import android.util.Log;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.android.base.util.UUIDUtil;
import com.cydetia.mobile.esn.model.attachment.MAttachment;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedAuth;
import com.cydetia.mobile.esn.model.notification.MInviteNotification;
import com.cydetia.mobile.esn.model.notification.MNotification;
import com.cydetia.mobile.esn.model.notification.MNotificationAll;
import com.cydetia.mobile.esn.model.personInfo.MBadgePerson;
import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;
import com.cydetia.mobile.esn.model.topic.MTopicPresetMini;
import com.cydetia.view.app.model.BadgePerson;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.feed.model.UploadBean;
import com.cydetia.view.feed.model.UploadCommentBean;
import com.cydetia.view.feed.model.UploadFeedBean;
import com.cydetia.view.main.model.NotificationBean;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.model.js.JsFileParam;
import com.cydetia.view.other.component.webview.model.js.JsPicParam;
import com.cydetia.view.other.model.FileBean;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjUtil {

	/*
	 * feed to upload
	 */
	public static UploadBean convertFeedToUpload(UploadFeedBean mUploadFeedBean) {
		Gson gson = new Gson();
		UploadBean uploadBean = new UploadBean();
		// userID and communityID come from the cache at call time rather than from the bean, so
		// the record belongs to whoever is logged in when it is built.
		uploadBean.userID = DJCacheUtil.readPersonID();
		uploadBean.communityID = DJCacheUtil.readCommunityID();
		uploadBean.messageID = mUploadFeedBean.feedID;
		// Wall-clock milliseconds, turned into a decimal string by concatenating with an empty
		// string.
		uploadBean.messageTime = System.currentTimeMillis() + "";
		// The type code tells which reverse method matches messageJson: "0" goes with
		// convertUploadToFeed, while "1" and "2" carry an UploadCommentBean for
		// convertUploadToComment.
		uploadBean.messageType = "0";
		// The whole feed bean becomes the payload; convertUploadToFeed undoes exactly this step.
		uploadBean.messageJson = gson.toJson(mUploadFeedBean);
		return uploadBean;
	}

	/*
	 * upload to feed
	 */
	public static UploadFeedBean convertUploadToFeed(UploadBean mUploadBean) {
		Gson gson = new Gson();
		// Only messageJson is read and the envelope fields are dropped; Gson returns null when
		// that JSON string is null or empty.
		UploadFeedBean uploadFeedBean = gson.fromJson(mUploadBean.messageJson,
				UploadFeedBean.class);
		return uploadFeedBean;
	}

	/***
	 * instructionBean to upload
	 */
	public static UploadBean convertInstructionToUpload(UploadCommentBean mUploadCommentBean) {
		Gson gson = new Gson();
		UploadBean uploadBean = new UploadBean();
		uploadBean.userID = DJCacheUtil.readPersonID();
		uploadBean.communityID = DJCacheUtil.readCommunityID();
		uploadBean.messageID = mUploadCommentBean.commentID;
		uploadBean.messageTime = mUploadCommentBean.commentID;
		// "2" separates an instruction from an ordinary comment ("1"), although both carry an
		// UploadCommentBean payload.
		uploadBean.messageType = "2";
		uploadBean.messageJson = gson.toJson(mUploadCommentBean);
		return uploadBean;
	}

	/*
	 * commentBean to upload
	 */
	public static UploadBean convertCommentToUpload(UploadCommentBean mUploadCommentBean) {
		Gson gson = new Gson();
		UploadBean uploadBean = new UploadBean();
		uploadBean.userID = DJCacheUtil.readPersonID();
		uploadBean.communityID = DJCacheUtil.readCommunityID();
		uploadBean.messageID = mUploadCommentBean.commentID;
		uploadBean.messageTime = mUploadCommentBean.commentID;
		uploadBean.messageType = "1";
		uploadBean.messageJson = gson.toJson(mUploadCommentBean);
		return uploadBean;
	}

	/*
	 * upload to comment
	 */
	public static UploadCommentBean convertUploadToComment(UploadBean mUploadBean) {
		Gson gson = new Gson();
		// Works for both comment ("1") and instruction ("2") records, since both serialize
		// UploadCommentBean.
		UploadCommentBean uploadCommentBean = gson.fromJson(mUploadBean.messageJson,
				UploadCommentBean.class);
		return uploadCommentBean;
	}

	/**
	 * MNotificationAll 转到notoficationBean
	 */
	public static  List<NotificationBean> convertMNotificationAllToNotificationBean(String userID,MNotificationAll mNotificationAll){
		List<NotificationBean> list;
		if(mNotificationAll==null){
			list=new ArrayList<>();
			return list;
		}
		Gson gson = new Gson();
		list=new ArrayList<>();
		//邀请
		if(mNotificationAll.getInviteNotifications()!=null
				&&mNotificationAll.getInviteNotifications().size()>0){
			List<MInviteNotification> minviteList = mNotificationAll.getInviteNotifications();
			MInviteNotification mInviteNotification;
			NotificationBean mNotificationBean;
			for(int i=0;i<minviteList.size();i++){
				mInviteNotification = minviteList.get(i);
				mNotificationBean = new NotificationBean();
				mNotificationBean.userID=userID;
				mNotificationBean.communityID=mInviteNotification.getCommunityID();
				mNotificationBean.noticeType=mInviteNotification.getInviteType();//类型
				mNotificationBean.notificationType=1;//通知类型为1，表示 邀请通知类型
				mNotificationBean.notificationTime=mInviteNotification.getNotificationTime();
				// The full invite is kept as JSON so the original object can be rebuilt from the
				// stored row.
				mNotificationBean.notificationJson=gson.toJson(mInviteNotification,MInviteNotification.class); // json格式存储的值
				mNotificationBean.notificationID = mInviteNotification.getInviteNotificationID();
				list.add(mNotificationBean);
			}
		}
		//普通消息
		if(mNotificationAll.getNotifications() != null
				&&mNotificationAll.getNotifications().size()>0){
			List<MNotification> mNotificationList = mNotificationAll.getNotifications();
			MNotification mNotification;
			NotificationBean mNotificationBean;
			for(int j=0;j<mNotificationList.size();j++){
				mNotification = mNotificationList.get(j);
				mNotificationBean = new NotificationBean();
				mNotificationBean.userID=userID;
				mNotificationBean.communityID=mNotification.getCommunityID();
				mNotificationBean.notificationType=0;//通知类型为0，表示 普通通知类型
				// For types 5, 10 and 115, the related feed ID comes from the notification's
				// comment objID. For type 9 it comes from its feed. Any other type leaves feedid
				// unset.
				if(mNotification.getNotificationType()==5||mNotification.getNotificationType()==10
						||mNotification.getNotificationType()==115){
					MComment comment=mNotification.getComment();
					mNotificationBean.feedid=comment.getObjID();
				}
				if(mNotification.getNotificationType()==9){
					MFeed item=mNotification.getFeed();
					mNotificationBean.feedid=item.getFeedID();
				}
				Log.e("ObjUtil", "type:" + mNotification.getNotificationType());
				Log.e("ObjUtil", "feedid:" + mNotificationBean.feedid);
				mNotificationBean.noticeType=mNotification.getNotificationType();//类型
				mNotificationBean.notificationTime=mNotification.getNotificationTime();
				mNotificationBean.notificationJson=gson.toJson(mNotification,MNotification.class); // json格式存储的值
				mNotificationBean.notificationID = mNotification.getNotificationID();
				list.add(mNotificationBean);
			}
		}
		return list;
	}

	/**
	 * 发送失败的消息转viewModel
	 */
	public static List<MViewFeed> convertFailedFeedToViewFeed(List<MFeed> feeds) {
		List<MViewFeed> models = new ArrayList<MViewFeed>();
		if (feeds != null) {
			MViewFeed temp;
			for (MFeed feed : feeds) {
				temp = new MViewFeed();
				temp.setFeed(feed);
                temp.setFailedFeed(2);
				models.add(temp);
			}
		}
		return models;
	}

	/**
	 * Feed转mview
	 */
	public static List<MViewFeed> convertFeedToViewFeed(List<MFeed> feeds) {
		// Wraps each feed in a fresh MViewFeed in input order, so the output size equals the input
		// size.
		List<MViewFeed> models = new ArrayList<MViewFeed>();
		if (feeds != null) {
			MViewFeed temp;
			for (MFeed feed : feeds) {
				temp = new MViewFeed();
				temp.setFeed(feed);
				models.add(temp);
			}
		}
		return models;
	}

	/**
	 * Feed转MViewFeed
	 */
	public static MViewFeed convertFeedToViewFeed(MFeed feed){
		MViewFeed mViewFeed = new MViewFeed();
		if(feed != null){
			mViewFeed.setFeed(feed);
		}
		return mViewFeed;
	}

	/**
	 * feed viewModel转m  feed
	 */
	public static List<MFeed> convertViewFeedToFeed(List<MViewFeed> viewfeeds) {
		// Unwraps in input order, taking getFeed from each wrapper.
		List<MFeed> models = new ArrayList<MFeed>();
		if (viewfeeds != null) {
			for (MViewFeed view : viewfeeds) {
				models.add(view.getFeed());
			}
		}
		return models;
	}

	/**
	 * PresetMenu(MPresetMenuMini)转本地数据
	 */
	public static PresetMenu convertPresetMenuMiniToLocal(MPresetMenuMini mPresetMenuMini) {
		PresetMenu mPresetMenu = new PresetMenu();
		// Every call generates a new _id, so converting the same server menu twice yields two
		// local records with different _id values but the same mID.
		mPresetMenu.set_id(UUIDUtil.LongUUID());
		mPresetMenu.setmID(mPresetMenuMini.getmID());
		mPresetMenu.setCode(mPresetMenuMini.getCode());
		mPresetMenu.setContent(mPresetMenuMini.getContent());
		mPresetMenu.setIcon(mPresetMenuMini.getIcon());
		mPresetMenu.setmName(mPresetMenuMini.getmName());
		mPresetMenu.setTopicPreset(mPresetMenuMini.getTopicPreset());
		mPresetMenu.setButtonStyle(mPresetMenuMini.getButtonStyle());
		mPresetMenu.setOpenType(mPresetMenuMini.getOpenType());
		mPresetMenu.setAccessControlType(mPresetMenuMini.getAccessControlType());
		mPresetMenu.setDefaultEnter(mPresetMenuMini.getDefaultEnter());
		mPresetMenu.setSubMainPageCompanyID(mPresetMenuMini.getSubMainPageCompanyID());
		mPresetMenu.setShowRedDot(mPresetMenuMini.getShowRedDot());
        mPresetMenu.setIsCustomIcon(mPresetMenuMini.getIsCustomIcon());
        mPresetMenu.setIconCdnAddr(mPresetMenuMini.getIconCdnAddr());
        mPresetMenu.setSelectedIconCdnAddr(mPresetMenuMini.getSelectedIconCdnAddr());
		return mPresetMenu;
	}

	/**
	 * MBadgePerson 转BadgePerson
	 */
	public static BadgePerson convertMBadgePersonToLocal(MBadgePerson mBadgePerson){
		BadgePerson badge = new BadgePerson();
		badge.setBadgeID(mBadgePerson.getBadgeID());
		badge.setBadgeTitle(mBadgePerson.getBadgeTitle());
		badge.setCompanyID(mBadgePerson.getCompanyID());
		badge.setCreateUserID(mBadgePerson.getCreateUserID());
		badge.setCreateUserName(mBadgePerson.getCreateUserName());
		badge.setDesc(mBadgePerson.getDesc());
		badge.setGetTime(mBadgePerson.getGetTime());
		badge.setIco(mBadgePerson.getIco());
		badge.setOrderNum(mBadgePerson.getOrderNum());
		badge.setPersonID(mBadgePerson.getPersonID());
		// userID is the cached current person, not a badge field; the badge's own personID is
		// copied separately above.
		badge.setUserID(DJCacheUtil.readPersonID());
		return badge;
	}

	/**
	 * 预设话题(MTopicPresetMini)转本地数据
	 */
	public static TopicPreset convertMTopicPresetToLocal(MTopicPresetMini mTopicPresetMini) {
		// A plain field-by-field copy; unlike the preset-menu conversion, no local ID is generated
		// here.
		TopicPreset mTopicPreset = new TopicPreset();
		mTopicPreset.setAlt(mTopicPresetMini.getAlt());
		mTopicPreset.setCode(mTopicPresetMini.getCode());
		mTopicPreset.setContent(mTopicPresetMini.getContent());
		mTopicPreset.setIcon(mTopicPresetMini.getIcon());
		mTopicPreset.setRange(mTopicPresetMini.getRange());
		mTopicPreset.setScopeSave(mTopicPresetMini.getScopeSave());
		mTopicPreset.setSeq(mTopicPresetMini.getSeq());
		mTopicPreset.setTag(mTopicPresetMini.getTag());
		mTopicPreset.settID(mTopicPresetMini.gettID());
		mTopicPreset.settName(mTopicPresetMini.gettName());
		mTopicPreset.setLbsModify(mTopicPresetMini.getLbsModify());
		mTopicPreset.setSendNotice(mTopicPresetMini.getSendNotice());
		return mTopicPreset;
	}

	/**
	 * FileBean转文件路径
	 */
	public static ArrayList<String> convertFileBean2FilePath(List<FileBean> beanlist) {
		// Keeps only each bean's filePath, in order; a null list gives an empty list.
		ArrayList<String> pathlist = new ArrayList<String>();
		if (beanlist != null) {
			for (FileBean bean : beanlist) {
				pathlist.add(bean.filePath);
			}
		}
		return pathlist;
	}

	/**
	 * js to model
	 */
	public static List<MAttachment> convertJS2Pics(JsPicParam jspics) {
		// jspics must not be null. Null or empty IDs are skipped, so ids ["a", "", "b"] give two
		// attachments with file IDs "a" and "b".
		List<MAttachment> pics = new ArrayList<MAttachment>();
		if (jspics.getIds() != null && jspics.getIds().size() != 0) {
			MAttachment temp = null;
			for (String id : jspics.getIds()) {
				if (!StringUtil.isEmpty(id)) {
					temp = new MAttachment();
					temp.setFileID(id);
					pics.add(temp);
				}
			}
		}
		return pics;
	}

	/**
	 * js to model
	 */
	public static MAttachment convertJS2MAttachment(JsFileParam jsfile) {
		// Returns null when jsfile is null.
		MAttachment file = null;
		if (jsfile != null) {
			file = new MAttachment();
			file.setFileID(jsfile.getFileID());
			// Name, size and path are set only when non-empty, so missing values keep
			// MAttachment's defaults. The file ID is always copied.
			if (!StringUtil.isEmpty(jsfile.getFileName())) {
				file.setFileName(jsfile.getFileName());
			}
			if (!StringUtil.isEmpty(jsfile.getFileSize())) {
				// The size string is parsed to a long with 0L passed as the fallback argument; for
				// example, "2048" gives 2048L.
				file.setFileSize(NumberParser.parserLongString(jsfile.getFileSize(), 0L));
			}
			if (!StringUtil.isEmpty(jsfile.getFilePath())) {
				file.setFilePath(jsfile.getFilePath());
			}
		}
		return file;
	}

	/**
	 * model转换为多参数
	 */
	public static Map<String, String> convertModel2Map(Object m) {
		Map<String, String> map = new HashMap<String, String>();
		Field[] fs = m.getClass().getDeclaredFields();
		int len = fs.length;
		for (int i = 0; i < len; i++) {
			String varName = fs[i].getName();
			try {
				// The prior accessible flag is saved here and restored after the read.
				boolean accflag = fs[i].isAccessible();
				fs[i].setAccessible(true);
				Object o = fs[i].get(m);
				if (o != null) {
					map.put(varName, o.toString());
				}
				fs[i].setAccessible(accflag);
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * 服务获取的个性化菜单（MPresetMenuMini）到 本地数据
	 * @param presetMenuMini 服务返回的数据
	 */
	public static List<PresetMenu> convertPresetMenuMiniToLocal(
			List<MPresetMenuMini> presetMenuMini) {
		List<PresetMenu> list = new ArrayList<>();
		if (presetMenuMini != null) {
			PresetMenu presetMenu = null;
			for (MPresetMenuMini miniModel : presetMenuMini) {
				presetMenu = ObjUtil.convertPresetMenuMiniToLocal(miniModel);
				list.add(presetMenu);
                // The non-empty check runs first because getCode() is then dereferenced with
                // equals, which would fail on a null code.
                if(StringUtil.isNotEmpty(miniModel.getCode())&&miniModel.getCode().equals("header.bottomMenu.presonCenter")){
                    DJCacheUtil.keep(DJCacheUtil.readCommunityID() + "feedName", miniModel.getmName());//保存“我的”名称
                }
			}
		}
		return list;
	}

	/**
	 * UploadFeedBean转到 UploadCommentBean
	 * */
	public static UploadCommentBean convertUpFeedToComment(UploadFeedBean uploadFeedBean){
		// Builds a comment on the given feed. The envelope fields are assigned by reference, so
		// the lists are shared with uploadFeedBean. The comment's personID and toAuthor fields
		// come from the feed's author, while authorID and authorName come from the cached current
		// user.
		UploadCommentBean mUploadCommentBean = new UploadCommentBean();
		mUploadCommentBean.commentID = uploadFeedBean.commentID;
		mUploadCommentBean.communityID = uploadFeedBean.communityID; // 社区ID
		mUploadCommentBean.from		= uploadFeedBean.from;
		mUploadCommentBean.userID = uploadFeedBean.userID;
		mUploadCommentBean.fileList = uploadFeedBean.fileList;
		mUploadCommentBean.atPersons =  uploadFeedBean.atPersons;
		mUploadCommentBean.persons =  uploadFeedBean.persons;
		mUploadCommentBean.groups =  uploadFeedBean.groups;
		mUploadCommentBean.transformCard = uploadFeedBean.transformCard;
		mUploadCommentBean.rangeType = uploadFeedBean.rangeType;
		MFeed feed = uploadFeedBean.feed;
		// The comment is created even when feed is null, so the fixed fields set after the block
		// always have a target.
		mUploadCommentBean.comment = new MComment();
		if(feed!=null){
			mUploadCommentBean.comment.setLbs(feed.getLbs());
			mUploadCommentBean.comment.setMessage(feed.getContent());
			MFeedAuth mfauth = feed.getAuthor();
			if(mfauth!=null){
				mUploadCommentBean.comment.setPersonID(mfauth.getAuthID());
				mUploadCommentBean.comment.setToAuthorId(mfauth.getAuthID());
				mUploadCommentBean.comment.setToAuthorName(mfauth.getAuthName());
			}
			mUploadCommentBean.comment.setObjID(feed.getFeedID());
			if(feed.getText()!=null){
				// The feed text's title fills both objMessage and ctoMessage.
				mUploadCommentBean.comment.setObjMessage(feed.getText().getTitle());
				mUploadCommentBean.comment.setCtoMessage(feed.getText().getTitle());
			}
		}

		mUploadCommentBean.comment.setReplyType(0);
		mUploadCommentBean.comment.setAuthorID(DJCacheUtil.readPersonID());
		mUploadCommentBean.comment.setAuthorName(DJCacheUtil.read("personName"));
		mUploadCommentBean.comment.setCommunityID(uploadFeedBean.communityID);
		mUploadCommentBean.comment.setObjType("feed");
		return mUploadCommentBean;
	}

	/**
	 * 从评论到feed,但唯独缺少了reply信息。
	 * */
	public static UploadFeedBean convertCommentToUpFeed(UploadCommentBean uploadCommentBean){
		UploadFeedBean uploadFeedBean = new UploadFeedBean();
		uploadFeedBean.commentID = uploadCommentBean.commentID;
		uploadFeedBean.communityID = uploadCommentBean.communityID; // 社区ID
		uploadFeedBean.from		= uploadCommentBean.from;
		uploadFeedBean.userID = uploadCommentBean.userID;
		uploadFeedBean.fileList = uploadCommentBean.fileList;
		uploadFeedBean.atPersons =  uploadCommentBean.atPersons;
		uploadFeedBean.persons =  uploadCommentBean.persons;
		uploadFeedBean.groups =  uploadCommentBean.groups;
		uploadFeedBean.transformCard = uploadCommentBean.transformCard;
		uploadFeedBean.rangeType = uploadCommentBean.rangeType;
		// The feed is always non-null on the result, even when the comment is null.
		uploadFeedBean.feed = new MFeed();
		MComment comment = uploadCommentBean.comment;
		if(comment!=null){
			uploadFeedBean.feed.setLbs(comment.getLbs());
			uploadFeedBean.feed.setContent(comment.getMessage());
			uploadFeedBean.feed.setAuthor(new MFeedAuth());
			uploadFeedBean.feed.getAuthor().setAuthID(comment.getToAuthorId());
			uploadFeedBean.feed.getAuthor().setAuthName(comment.getToAuthorName());
			uploadFeedBean.feed.setFeedID(comment.getObjID());
		}
		return uploadFeedBean;
	}
}
