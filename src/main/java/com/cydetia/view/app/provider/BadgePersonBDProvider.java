package com.cydetia.view.app.provider;

import com.cydetia.view.app.model.BadgePerson;

import java.util.List;

/**
 * Local store of badges awarded to persons (BadgePerson records).
 */
public interface BadgePersonBDProvider {

	/**
	 * The badges kept for the user, community and person of findBadgePerson, in their order.
	 */
	List<BadgePerson> findOneBadgePerson(BadgePerson findBadgePerson);

	/**
	 * Replaces the badges kept for the user, community and person of findBadgePerson.
	 */
	void saveOneBadgePerson(BadgePerson findBadgePerson, List<BadgePerson> badgePersons);
}
