package com.cydetia.view.feed.provider;

/**
 * Server access to feed search.
 */
public interface FeedSearchProvider {
}
