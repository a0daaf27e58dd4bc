/*
 * Declares the person operations that the services call: profile lookups at several levels of
 * detail, paged contact lists and search, blacklist and friend actions, and a few per-community
 * extras. PersonServiceImpl gets an implementation from ProviderFactory.getPersonProvider and
 * makes one call per background task. The lookup and party-birth methods declare AppException,
 * while the blacklist, friend, chat-check, home-page and open-app methods declare none.
 */
package com.cydetia.view.contact.provider;

import com.cydetia.android.base.exception.AppException;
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
import com.seeyon.esn.entity.mainpage.MobileMainPage;

import java.util.List;
import java.util.Map;

/**
 * Persons: profiles, contact lists, blacklist, friends and personal home page source. Implemented
 * over HTTP (PersonProviderHttpImpl) and from the local cache (PersonProviderDaoImpl).
 */
public interface PersonProvider {

	/**
	 * Scoped by community, whereas findBasic takes only the person ID.
	 */
	MPersonComplete find(String personId, String communityId) throws AppException;

	MPersonCommon findCommon(String personID, String communityID) throws AppException;

	MPersonBasic findBasic(String personID) throws AppException;

	/** The card of the person who owns the given access token. */
	MPersonCard current(String access_token) throws AppException;

	/**
	 * Paging arguments come first here, while search takes companyID and key first; because the
	 * types differ, a mix-up is a compile error.
	 */
	MPageObject<MContactPerson> list(Integer page, Integer count, String orgID, String companyID) throws AppException;

	List<MPersonAccount> accounts() throws AppException;

	MContactPerson findContactPerson(String id, String companyID) throws AppException;

	MPageObject<MContactPerson> search(String companyID, String key, Integer page, Integer limit) throws AppException;

	/**
	 * Community comes first, then person, as in the other blacklist and friend methods; both are
	 * Strings, so swapped arguments still compile.
	 */
	MReturnData<Object> addToBlackList(String companyID, String personID);

	MReturnData<Integer> checkInBlackList(String companyID, String personID);

	void deleteInBlack(String companyID, String personID);

	MPageObject<MContactPerson> listBlack(Integer page, Integer limit, String companyID);

	/**
	 * PersonServiceImpl passes its community ID as companyID and forwards applayContent unchanged.
	 */
	MReturnData<Integer> addFriend(String companyID, String personID, String applayContent);

	void deleteFriend(String companyID, String personID);

	MReturnData<String> dealApplyFriend(String notificationID, String companyID, String dealResult);

	MPageObject<MPersonPlatform> getAllPersonInCommunity(Integer page, Integer limit, String companyID);

	/**
	 * PersonServiceImpl passes the person ID as key and the community ID as companyID.
	 */
	MReturnData<Boolean> getIMChatCheck(String key, String companyID);

	/** The personal home page source. */
	MobileMainPage getPersonalSource(String companyID);

	MReturnData<PersonPartyBirthInfo> getPersonPartyBirthInfo(String communityID, String personID) throws AppException;

	MReturnData<String> getPersonPartyRecordBirthReminder(String communityID, String personID) throws AppException;

	/** Tells the server that the app was opened. */
	Map recordToServerOpenApp(String communityID, String personID);
}
