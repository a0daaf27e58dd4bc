package com.cydetia.view.main.provider;

/**
 * Server access to member points (integral).
 */
public interface IntegralProvider {
}
