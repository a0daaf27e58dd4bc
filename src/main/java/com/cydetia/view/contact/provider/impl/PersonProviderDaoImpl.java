/*
 * Serves PersonProvider calls from the device alone. Every method except getPersonalSource returns
 * null or does nothing without touching mContext. getPersonalSource reads one file whose path
 * comes from Configuration and parses its JSON into a MobileMainPage. No state is kept between
 * calls beyond the context, so the methods may be called in any order.
 */
package com.cydetia.view.contact.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.mobile.esn.model.personInfo.MPersonAccount;
import com.cydetia.mobile.esn.model.personInfo.MPersonBasic;
import com.cydetia.mobile.esn.model.personInfo.MPersonCard;
import com.cydetia.mobile.esn.model.personInfo.MPersonCommon;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.mobile.esn.model.personInfo.MPersonPlatform;
import com.cydetia.view.app.model.PersonPartyBirthInfo;
import com.cydetia.view.contact.provider.PersonProvider;
import com.cydetia.view.main.util.Configuration;
import com.seeyon.esn.entity.mainpage.MobileMainPage;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Local implementation of PersonProvider. The only person data kept on the device is the personal
 * home page source that PersonProviderHttpImpl saves; every other lookup finds nothing (null) and
 * server-side actions do nothing.
 */
public class PersonProviderDaoImpl implements PersonProvider {

	/**
	 * Needed only to resolve the personal source file path in getPersonalSource.
	 */
	protected Context mContext;

	public PersonProviderDaoImpl(Context context) {
		this.mContext = context;
	}

	@Override
	public MPersonComplete find(String personId, String communityId) throws AppException {
		// A null here means nothing is stored locally, so a caller that may receive this provider
		// has to check for null before using the profile.
		return null;
	}

	@Override
	public MPersonCommon findCommon(String personID, String communityID) throws AppException {
		return null;
	}

	@Override
	public MPersonBasic findBasic(String personID) throws AppException {
		return null;
	}

	@Override
	public MPersonCard current(String access_token) throws AppException {
		return null;
	}

	@Override
	public MPageObject<MContactPerson> list(Integer page, Integer count, String orgID, String companyID)
			throws AppException {
		return null;
	}

	@Override
	public List<MPersonAccount> accounts() throws AppException {
		return null;
	}

	@Override
	public MContactPerson findContactPerson(String id, String companyID) throws AppException {
		return null;
	}

	@Override
	public MPageObject<MContactPerson> search(String companyID, String key, Integer page, Integer limit)
			throws AppException {
		return null;
	}

	@Override
	public MReturnData<Object> addToBlackList(String companyID, String personID) {
		return null;
	}

	@Override
	public MReturnData<Integer> checkInBlackList(String companyID, String personID) {
		return null;
	}

	/**
	 * Has no body: nothing is removed and no exception is thrown.
	 */
	@Override
	public void deleteInBlack(String companyID, String personID) {
	}

	@Override
	public MPageObject<MContactPerson> listBlack(Integer page, Integer limit, String companyID) {
		return null;
	}

	@Override
	public MReturnData<Integer> addFriend(String companyID, String personID, String applayContent) {
		return null;
	}

	@Override
	public void deleteFriend(String companyID, String personID) {
	}

	@Override
	public MReturnData<String> dealApplyFriend(String notificationID, String companyID, String dealResult) {
		return null;
	}

	@Override
	public MPageObject<MPersonPlatform> getAllPersonInCommunity(Integer page, Integer limit, String companyID) {
		return null;
	}

	@Override
	public MReturnData<Boolean> getIMChatCheck(String key, String companyID) {
		return null;
	}

	/**
	 * Reads the source saved by PersonProviderHttpImpl.getPersonalSource; null when none is saved.
	 */
	@Override
	public MobileMainPage getPersonalSource(String companyID) {
		// The path does not use companyID, so every community reads the same file.
		File file = new File(Configuration.getPersonalSourceFilePath(mContext));
		// A missing file returns null before any read is tried, so an absent copy is not reported
		// as an error.
		if (!file.exists()) {
			return null;
		}
		try {
			// Decoding with an explicit UTF-8 charset keeps the text independent of the platform
			// default. The charset-name exception from this String constructor is an IOException,
			// so the catch below covers it together with read failures.
			String source = new String(FileUtil.getBytes(file.getPath()), "UTF-8");
			return JSONUtil.parseJSON(source, MobileMainPage.class);
		} catch (IOException e) {
			// Read and decode failures are printed and reported as null, the same answer as a
			// missing file, so callers cannot tell the two apart.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public MReturnData<PersonPartyBirthInfo> getPersonPartyBirthInfo(String communityID, String personID)
			throws AppException {
		return null;
	}

	@Override
	public MReturnData<String> getPersonPartyRecordBirthReminder(String communityID, String personID)
			throws AppException {
		return null;
	}

	/**
	 * Returns null as a raw Map, so callers must check for null before reading any key.
	 */
	@Override
	public Map recordToServerOpenApp(String communityID, String personID) {
		return null;
	}
}
