package com.cydetia.view.feed.provider;

/**
 * Favorites, kept on the server (FavoriteProviderHttpImpl) or in the local store (FavoriteProviderDBImpl).
 */
public interface FavoriteProvider {
}
