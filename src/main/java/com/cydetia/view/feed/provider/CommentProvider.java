package com.cydetia.view.feed.provider;

/**
 * Server access to feed comments.
 */
public interface CommentProvider {
}
