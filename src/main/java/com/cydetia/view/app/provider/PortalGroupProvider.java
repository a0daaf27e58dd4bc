package com.cydetia.view.app.provider;

import com.cydetia.view.app.model.MPortalGroup;

import java.util.List;

/**
 * Local store of the portal groups, kept per person (uID) and community (cID).
 */
public interface PortalGroupProvider {

	/** The groups stored for the key's person and community, in the order saved. */
	List<MPortalGroup> list(MPortalGroup key);

	/** Replaces the groups stored for the key's person and community. */
	void saveGroup(MPortalGroup key, List<MPortalGroup> groups);
}
