package com.cydetia.view.feed.provider;

/**
 * Server access to actions taken on feeds.
 */
public interface FeedActionProvider {
}
