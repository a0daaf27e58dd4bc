package com.cydetia.view.feed.provider;

/**
 * Server access to blogs.
 */
public interface BlogProvider {
}
