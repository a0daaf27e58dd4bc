package com.cydetia.view.feed.provider;

import java.util.List;

import com.cydetia.view.feed.dto.FeedRelation;

/**
 * Local store of feed relations.
 */
public interface FeedRelationProvider {

	/** The current person's cached feed list of communityID and type, in seq order. */
	List<FeedRelation> findFeedByType(String communityID, String type);

	/** Removes feedID from the current person's cached feed lists of communityID. */
	void clearRelationByFeedID(String communityID, String feedID);

	/** Replaces the current person's cached feed list of communityID and type with relations. */
	void deleteAndSave(String communityID, String type, List<FeedRelation> relations);
}
