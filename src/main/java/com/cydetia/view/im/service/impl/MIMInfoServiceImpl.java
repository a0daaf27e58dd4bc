/*
 * Builds the chat library's UserInfo and Group records from the person and group providers, each
 * with a display name and an avatar URI. The callback lookup and the blocking person lookup both
 * go through loadPerson, so they give the same record. The callback form runs it in an MAsyncTask
 * and hands the result to the caller's handler. The blocking forms log an AppException and return
 * null instead of throwing.
 */
package com.cydetia.view.im.service.impl;

import android.content.Context;
import android.net.Uri;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.android.tools.log.Logger;
import com.cydetia.mobile.esn.im.util.IMUserUtil;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.view.im.service.MIMInfoService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

/**
 * 即时通讯信息服务实现类：用人员基本信息和群信息拼出融云的UserInfo和Group
 */
public class MIMInfoServiceImpl extends BaseService implements MIMInfoService {

	private static final String TAG = MIMInfoServiceImpl.class.getSimpleName();

	public MIMInfoServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getIMPersonInfos(final String personID, DataCallbackHandler<Void, Void, UserInfo> callbackHandler) {
		new MAsyncTask<Void, Void, UserInfo>(callbackHandler) {
			@Override
			protected UserInfo doBackground(Void... params) {
				return loadPerson(personID);
			}
		}.execute();
	}

	@Override
	public UserInfo getIMPersonInfosSync(String personID) {
		try {
			return loadPerson(personID);
		} catch (AppException e) {
			Logger.D(TAG, e);
			return null;
		}
	}

	@Override
	public Group getIMGroupSync(String groupID) {
		try {
			// The group is looked up in the cached current community, and the same community ID
			// builds the avatar URL, so the name and the avatar come from one community.
			String communityID = DJCacheUtil.readCommunityID();
			MGroup group = ProviderFactory.getGroupProvider(mContext).find(communityID, groupID);
			// An unknown group gives null rather than a Group with an empty name.
			if (group == null) {
				return null;
			}
			// The Group keeps groupID exactly as given, whereas loadPerson converts the person ID
			// before using it as the user ID.
			return new Group(groupID, group.getgName(),
					Uri.parse(UrlUtil.getGroupAvatarUrl(communityID, groupID, "1")));
		} catch (AppException e) {
			Logger.D(TAG, e);
			return null;
		}
	}

	/** The IM user id is the person ID in its IM form, as the messages carry it. */
	private UserInfo loadPerson(String personID) {
		MPersonBasic basic = ProviderFactory.getPersonProvider(mContext).findBasic(personID);
		// A person without basic info gives null; the blocking caller returns that null as is.
		if (basic == null) {
			return null;
		}
		return new UserInfo(IMUserUtil.convertPIDToIMUserID(personID), basic.getpName(),
				Uri.parse(UrlUtil.getPersonAvatarUrl(personID, "1")));
	}
}
