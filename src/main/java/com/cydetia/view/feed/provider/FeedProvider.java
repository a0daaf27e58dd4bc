package com.cydetia.view.feed.provider;

/**
 * Server access to feeds.
 */
public interface FeedProvider {
}
