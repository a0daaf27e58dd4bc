package com.cydetia.view.feed.provider;

/**
 * Server access to person rankings.
 */
public interface RankPersonProvider {
}
