/*
 * Fetches a person's badges from the badge provider on a background task. When the reply reports
 * success, the badges are mirrored into local storage through the BD provider before the reply
 * reaches the caller's handler.
 */
package com.cydetia.view.app.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MBadgePerson;
import com.cydetia.view.app.model.BadgePerson;
import com.cydetia.view.app.service.BadgePersonService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.ObjUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员徽章服务实现类：徽章按当前用户、社区和人员存到本地
 */
public class BadgePersonServiceImpl extends BaseService implements BadgePersonService {

	public BadgePersonServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getOneBadgePerson(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MReturnData<List<MBadgePerson>>> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData<List<MBadgePerson>>>(callbackHandler) {
			@Override
			protected MReturnData<List<MBadgePerson>> doBackground(Void... params) {
				// The reply is returned unchanged in every case, so the handler also sees null or
				// unsuccessful replies; only successful ones are stored.
				MReturnData<List<MBadgePerson>> data = ProviderFactory.getBadgePersonProvider(mContext)
						.getOneBadgePerson(personID, communityID);
				if (data != null && data.isSuccess()) {
					// The storage key combines the signed-in user's ID, read from DJCacheUtil,
					// with the community and the viewed person, so each user keeps their own copy
					// of another person's badges.
					BadgePerson key = new BadgePerson();
					key.setUserID(DJCacheUtil.readPersonID());
					key.setCommunityID(communityID);
					key.setPersonID(personID);
					List<BadgePerson> badges = new ArrayList<BadgePerson>();
					// Null content still reaches saveOneBadgePerson, as an empty list.
					if (data.getContent() != null) {
						for (MBadgePerson badge : data.getContent()) {
							BadgePerson local = ObjUtil.convertMBadgePersonToLocal(badge);
							// Each converted badge takes its community from the request's
							// argument.
							local.setCommunityID(communityID);
							badges.add(local);
						}
					}
					ProviderFactory.getBadgePersonBDProvider(mContext).saveOneBadgePerson(key, badges);
				}
				return data;
			}
		}.execute();
	}
}
