package com.cydetia.view.feed.provider;

/**
 * Server access to the plaza.
 */
public interface PlazaProvider {
}
