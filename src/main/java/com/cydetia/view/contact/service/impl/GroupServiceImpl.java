/*
 * Runs each group request as an MAsyncTask. Its doBackground asks ProviderFactory.getGroupProvider
 * for the group provider and returns that provider's answer, which becomes the result handed to
 * the callback handler. The methods keep no state of their own beyond the inherited mContext, so
 * they may be called in any order.
 */
package com.cydetia.view.contact.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.groupInfo.MGroupPerson;
import com.cydetia.view.contact.service.GroupService;
import com.cydetia.view.main.provider.ProviderFactory;

/**
 * 群组服务实现类
 */
public class GroupServiceImpl extends BaseService implements GroupService {

	public GroupServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void getGroup(final String communityID, final String groupID,
			DataCallbackHandler<Void, String, MGroup> callbackHandler) {
		// Only getGroup uses String as the task's progress type; the other methods here use Void,
		// matching their callback handlers.
		new MAsyncTask<Void, String, MGroup>(callbackHandler) {
			@Override
			protected MGroup doBackground(Void... params) {
				// Community comes first, then the group, in the order the provider's find takes
				// them.
				return ProviderFactory.getGroupProvider(mContext).find(communityID, groupID);
			}
		}.execute();
	}

	@Override
	public void getUserGroups(final Integer page, final Integer count, final String personID,
			final String communityID, DataCallbackHandler<Void, Void, MPageObject<MGroup>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MGroup>>(callbackHandler) {
			@Override
			protected MPageObject<MGroup> doBackground(Void... params) {
				// Arguments keep the interface's order of page, count, person and community.
				return ProviderFactory.getGroupProvider(mContext).getUserGroups(page, count, personID, communityID);
			}
		}.execute();
	}

	@Override
	public void searchGroups(final Integer page, final Integer count, final String term, final String communityID,
			DataCallbackHandler<Void, Void, MPageObject<MGroup>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MGroup>>(callbackHandler) {
			@Override
			protected MPageObject<MGroup> doBackground(Void... params) {
				// The search term is forwarded unchanged; paging follows the caller's page and
				// count.
				return ProviderFactory.getGroupProvider(mContext).searchGroup(page, count, term, communityID);
			}
		}.execute();
	}

	@Override
	public void getGroupMembers(final Integer page, final Integer count, final String groupID,
			final String communityID, DataCallbackHandler<Void, Void, MPageObject<MGroupPerson>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MGroupPerson>>(callbackHandler) {
			@Override
			protected MPageObject<MGroupPerson> doBackground(Void... params) {
				// Group comes before community here, the reverse of getGroup's argument order.
				return ProviderFactory.getGroupProvider(mContext).getGroupMembers(page, count, groupID, communityID);
			}
		}.execute();
	}

	@Override
	public void joinGroup(final String communityID, final String groupID, final String type,
			DataCallbackHandler<Void, Void, Void> callbackHandler) {
		new MAsyncTask<Void, Void, Void>(callbackHandler) {
			@Override
			protected Void doBackground(Void... params) {
				// The provider call returns nothing, so the task's result handed to the callback
				// is always null.
				ProviderFactory.getGroupProvider(mContext).joinGroup(communityID, groupID, type);
				return null;
			}
		}.execute();
	}
}
