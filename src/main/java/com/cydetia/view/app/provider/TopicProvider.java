package com.cydetia.view.app.provider;

/**
 * Server access to portal topics: home template, groups, lists and products.
 */
public interface TopicProvider {
}
