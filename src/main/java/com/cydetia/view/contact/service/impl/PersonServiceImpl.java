package com.cydetia.view.contact.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.contact.service.PersonService;
import com.cydetia.view.main.provider.ProviderFactory;

import java.util.List;

/**
 * 人员服务实现类
 */
public class PersonServiceImpl extends BaseService implements PersonService {

	public PersonServiceImpl(Context mContext) {
		super(mContext);
	}

	@Override
	public void find(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MPersonComplete> callbackHandler) {
		new MAsyncTask<Void, Void, MPersonComplete>(callbackHandler) {
			@Override
			protected MPersonComplete doBackground(Void... params) {
				return ProviderFactory.getPersonProvider(mContext).find(personID, communityID);
			}
		}.execute();
	}

	@Override
	public void findAccounts(DataCallbackHandler<Void, Void, List<MPersonAccount>> callbackHandler) {
		new MAsyncTask<Void, Void, List<MPersonAccount>>(callbackHandler) {
			@Override
			protected List<MPersonAccount> doBackground(Void... params) {
				return ProviderFactory.getPersonProvider(mContext).accounts();
			}
		}.execute();
	}

	@Override
	public void getIMChatCheck(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MReturnData<Boolean>> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData<Boolean>>(callbackHandler) {
			@Override
			protected MReturnData<Boolean> doBackground(Void... params) {
				return ProviderFactory.getPersonProvider(mContext).getIMChatCheck(personID, communityID);
			}
		}.execute();
	}
}
