package com.cydetia.view.app.provider;

/**
 * Server access to badges awarded to persons.
 */
public interface BadgePersonProvider {
}
