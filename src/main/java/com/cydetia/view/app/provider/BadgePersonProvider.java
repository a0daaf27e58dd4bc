package com.cydetia.view.app.provider;

import com.cydetia.mobile.esn.model.common.MReturnData;
import com.cydetia.mobile.esn.model.personInfo.MBadgePerson;

import java.util.List;

/**
 * Server access to badges awarded to persons.
 */
public interface BadgePersonProvider {

	/**
	 * The badges of a person in a community, in their order.
	 */
	MReturnData<List<MBadgePerson>> getOneBadgePerson(String personID, String communityID);
}
