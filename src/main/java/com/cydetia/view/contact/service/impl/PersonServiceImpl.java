/*
 * Wraps person provider calls in MAsyncTask tasks. Each method captures its arguments as finals,
 * and doBackground fetches the provider from ProviderFactory.getPersonProvider and returns the
 * provider's value as the callback's result. Whether data comes from the server or the local copy
 * depends on the provider the factory returns. The one method whose provider call returns nothing,
 * deleteInBlack, finishes with null.
 */
package com.cydetia.view.contact.service.impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.MAsyncTask;
import com.cydetia.mobile.android.framework.service.BaseService;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.app.model.PersonPartyBirthInfo;
import com.cydetia.view.contact.service.PersonService;
import com.cydetia.view.main.provider.ProviderFactory;
import com.seeyon.esn.entity.mainpage.MobileMainPage;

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
				// Both IDs pass through in the order the provider takes them.
				return ProviderFactory.getPersonProvider(mContext).find(personID, communityID);
			}
		}.execute();
	}

	@Override
	public void findAccounts(DataCallbackHandler<Void, Void, List<MPersonAccount>> callbackHandler) {
		new MAsyncTask<Void, Void, List<MPersonAccount>>(callbackHandler) {
			@Override
			protected List<MPersonAccount> doBackground(Void... params) {
				// Takes no person ID, because the provider's accounts() has no parameters.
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
				// The provider names its first parameter key; the person ID is sent as that key
				// and the community ID as companyID.
				return ProviderFactory.getPersonProvider(mContext).getIMChatCheck(personID, communityID);
			}
		}.execute();
	}

	@Override
	public void findCommon(final String personID, final String communityID,
			DataCallbackHandler<Void, Void, MPersonCommon> callbackHandler) {
		new MAsyncTask<Void, Void, MPersonCommon>(callbackHandler) {
			@Override
			protected MPersonCommon doBackground(Void... params) {
				return ProviderFactory.getPersonProvider(mContext).findCommon(personID, communityID);
			}
		}.execute();
	}

	@Override
	public void addFriend(final String communityID, final String personID, final String applayContent,
			DataCallbackHandler<Void, Void, MReturnData<Integer>> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData<Integer>>(callbackHandler) {
			@Override
			protected MReturnData<Integer> doBackground(Void... params) {
				// The community ID fills the provider's companyID slot, and applayContent is
				// forwarded as given.
				return ProviderFactory.getPersonProvider(mContext).addFriend(communityID, personID, applayContent);
			}
		}.execute();
	}

	@Override
	public void listBlack(final int page, final int count, final String communityID,
			DataCallbackHandler<Void, Void, MPageObject<MContactPerson>> callbackHandler) {
		new MAsyncTask<Void, Void, MPageObject<MContactPerson>>(callbackHandler) {
			@Override
			protected MPageObject<MContactPerson> doBackground(Void... params) {
				// The int page and count are boxed to Integer for the provider, so they are never
				// null here.
				return ProviderFactory.getPersonProvider(mContext).listBlack(page, count, communityID);
			}
		}.execute();
	}

	@Override
	public void deleteInBlack(final String communityID, final String personID,
			DataCallbackHandler<Void, Void, Void> callbackHandler) {
		new MAsyncTask<Void, Void, Void>(callbackHandler) {
			@Override
			protected Void doBackground(Void... params) {
				// The provider method is void, so the task always completes with null.
				ProviderFactory.getPersonProvider(mContext).deleteInBlack(communityID, personID);
				return null;
			}
		}.execute();
	}

	@Override
	public void getPersonalSource(final String communityID,
			DataCallbackHandler<Void, Void, MobileMainPage> callbackHandler) {
		new MAsyncTask<Void, Void, MobileMainPage>(callbackHandler) {
			@Override
			protected MobileMainPage doBackground(Void... params) {
				// The result is whatever the factory's provider returns; PersonProviderDaoImpl,
				// for example, reads the saved file and ignores communityID.
				return ProviderFactory.getPersonProvider(mContext).getPersonalSource(communityID);
			}
		}.execute();
	}

	@Override
	public void getPersonPartyBirthInfo(final String communityID, final String personID,
			DataCallbackHandler<Void, Void, MReturnData<PersonPartyBirthInfo>> callbackHandler) {
		new MAsyncTask<Void, Void, MReturnData<PersonPartyBirthInfo>>(callbackHandler) {
			@Override
			protected MReturnData<PersonPartyBirthInfo> doBackground(Void... params) {
				// Returns the provider's MReturnData as it is, leaving the unwrapping to the
				// callback.
				return ProviderFactory.getPersonProvider(mContext).getPersonPartyBirthInfo(communityID, personID);
			}
		}.execute();
	}
}
