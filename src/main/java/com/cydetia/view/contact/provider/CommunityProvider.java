/*
 * Declares the community calls the app makes, and every method may throw AppException instead of
 * returning. Results come as models, as pages (MPageObject) or lists, and a few as an untyped Map,
 * a Boolean or a raw String. Paging arguments are Integer in some methods and int in others, so
 * null can be passed only where the type is Integer.
 */
package com.cydetia.view.contact.provider;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.esn.model.command.MAction;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.common.MReturnObject;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.mobile.esn.model.community.MCommunityComplate;
import com.cydetia.mobile.esn.model.community.MCommunityConfig;
import com.cydetia.mobile.esn.model.community.MCommunityInfo;
import com.cydetia.mobile.esn.model.community.MCommunityLocationGrade;
import com.cydetia.mobile.esn.model.community.MCommunityTag;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;

import java.util.List;
import java.util.Map;

/**
 * Communities: finding, listing, joining and leaving them, and their contacts.
 */
public interface CommunityProvider {

	MCommunity find(String communityID) throws AppException;

	List<MCommunity> list() throws AppException;

	MCommunityConfig myCommunity() throws AppException;

	MPageObject<MCommunity> outer(Integer page, Integer count, String companyId) throws AppException;

	MReturnObject canAdd(String communityId) throws AppException;

	/**
	 * This join takes only the community; the four-argument overload below adds group, shop and an
	 * MAction.
	 */
	MCommunityInfo join(String communityId) throws AppException;

	/**
	 * The result is a raw Map rather than a model, so callers read its keys themselves.
	 */
	Map joinBySubID(String communityId, String userId) throws AppException;

	/** Joins a community and group; extra request fields may come from the action's content. */
	MCommunityInfo join(String communityId, String groupId, String shopId, MAction action) throws AppException;

	/**
	 * join2 takes a tenant ID and a group name and returns a list of communities, unlike the join
	 * methods.
	 */
	List<MCommunity> join2(String tenantID, String groupName) throws AppException;

	/**
	 * getAllContact is keyed by tenant and user, while listAllContacts below is keyed by
	 * community.
	 */
	MPageObject<MContactPerson> getAllContact(String tenantId, int page, int count, String userId) throws AppException;

	MReturnObject quitCommunity(String communityId) throws AppException;

	MPageObject<MCommunityTag> getCommunityCategoryList(int page, int pageCount) throws AppException;

	MPageObject<MCommunity> getTagCommunityList(Integer page, Integer count, String tagID) throws AppException;

	MPageObject<MCommunity> getSearchCommunityList(Integer page, Integer count, String term, String companyID)
			throws AppException;

	MCommunityComplate getCommunityComplate(String communityID) throws AppException;

	MPageObject<MCommunity> listCommunityInLocation(String cityID, Integer page, Integer count, String companyID,
			String locationID) throws AppException;

	List<MCommunityLocationGrade> listLocationInCompany(String companyID) throws AppException;

	MPageObject<MContactPerson> listAllContacts(int page, int count, String communityID) throws AppException;

	/**
	 * The boxed Boolean return type allows null as well as true and false.
	 */
	Boolean isCompanyOpenRecharge(String companyID) throws AppException;

	/** The raw server reply about the current person's status in the community. */
	String judgePersonStatusInCommunity(String userID, String companyID) throws AppException;
}
