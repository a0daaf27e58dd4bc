package com.cydetia.view.feed.provider;

/**
 * Server access to group rankings.
 */
public interface RankGroupProvider {
}
