package com.cydetia.view.feed.provider;

import com.cydetia.android.base.exception.AppException;

/**
 * Favorites, kept on the server (FavoriteProviderHttpImpl) or in the local store (FavoriteProviderDBImpl).
 */
public interface FavoriteProvider {

	/** Adds the object (of objType, "1" a feed) to the person's favorites; the object's favorite count after. */
	Integer add(String objID, String objType, String communityID) throws AppException;

	/** Removes the object from the person's favorites; the object's favorite count after. */
	Integer cancel(String objID, String objType, String communityID) throws AppException;
}
