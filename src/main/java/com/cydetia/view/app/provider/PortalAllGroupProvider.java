package com.cydetia.view.app.provider;

import com.cydetia.mobile.esn.model.groupInfo.MGroup;

import java.util.List;

/**
 * Local store of all groups shown on the portal, kept per signed-in person and community (cID).
 */
public interface PortalAllGroupProvider {

	/** The groups stored for the key's community, in the order saved. */
	List<MGroup> list(MGroup key);

	/** Replaces the groups stored for the key's community. */
	void saveGroup(MGroup key, List<MGroup> groups);
}
