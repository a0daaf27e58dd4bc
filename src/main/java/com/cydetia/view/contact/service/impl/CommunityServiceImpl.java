package com.cydetia.view.contact.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.view.contact.service.CommunityService;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * 社区服务实现类；当前人员由请求的token确定，personID不另外发送
 */
public class CommunityServiceImpl extends BaseService implements CommunityService {

	public CommunityServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void accessCommunity(String personID, final String communityID,
			DataCallbackHandler<Void, Void, MCommunity> callbackHandler) {
		new MAsyncTask<Void, Void, MCommunity>(callbackHandler) {
			@Override
			protected MCommunity doBackground(Void... params) {
				return ProviderFactory.getCommunityHttpProvider(mContext).find(communityID);
			}
		}.execute();
	}

	@Override
	public void joinCommunity(String personID, final String communityID,
			DataCallbackHandler<Void, Void, MCommunityInfo> callbackHandler) {
		new MAsyncTask<Void, Void, MCommunityInfo>(callbackHandler) {
			@Override
			protected MCommunityInfo doBackground(Void... params) {
				return ProviderFactory.getCommunityHttpProvider(mContext).join(communityID);
			}
		}.execute();
	}

	@Override
	public void joinCommunity(String personID, final String communityID, final String groupID,
			final String shopID, final MAction action,
			DataCallbackHandler<Void, Void, MCommunityInfo> callbackHandler) {
		new MAsyncTask<Void, Void, MCommunityInfo>(callbackHandler) {
			@Override
			protected MCommunityInfo doBackground(Void... params) {
				return ProviderFactory.getCommunityHttpProvider(mContext).join(communityID, groupID, shopID, action);
			}
		}.execute();
	}
}
