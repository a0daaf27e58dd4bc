/*
 * Reads the recent contacts stored on the device. The query goes to the recent-contact database
 * provider and is scoped to the person and community IDs cached in DJCacheUtil. The contacts come
 * back as a list of lists.
 */
package com.cydetia.view.feed.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.feed.service.RecentContactService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.cydetia.view.other.cache.DJCacheUtil;

import java.util.List;

/**
 * 最近联系人服务实现类（保存在本地）
 */
public class RecentContactServiceImpl extends BaseService implements RecentContactService {

	public RecentContactServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public List<List<MContactPerson>> queryContactList() {
		return ProviderFactory.getRecentContactDBProvider(mContext).queryContactList(DJCacheUtil.readPersonID(),
				DJCacheUtil.readCommunityID());
	}
}
