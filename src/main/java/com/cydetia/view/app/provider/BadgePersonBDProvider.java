package com.cydetia.view.app.provider;

/**
 * Local store of badges awarded to persons (BadgePerson records).
 */
public interface BadgePersonBDProvider {
}
