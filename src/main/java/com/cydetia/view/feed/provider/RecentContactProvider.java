package com.cydetia.view.feed.provider;

import com.cydetia.mobile.esn.model.personInfo.MContactPerson;

import java.util.List;

/**
 * Local store of recent contacts.
 */
public interface RecentContactProvider {

	/** The person's recent contact groups in the community, the latest first. */
	List<List<MContactPerson>> queryContactList(String personID, String communityID);
}
