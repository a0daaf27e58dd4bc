package com.cydetia.view.app.provider;

import com.cydetia.view.app.model.MPortalListForDB;

import java.util.List;

/**
 * Local store of portal list items, kept per person (userID), community and tag.
 */
public interface PortalListProvider {

	/** The items stored for the key's person, community and tag, in the order saved. */
	List<MPortalListForDB> list(MPortalListForDB key);

	/** Replaces the items stored for the key's person, community and tag. */
	void savePortalList(MPortalListForDB key, List<MPortalListForDB> items);
}
