package com.cydetia.view.app.provider;

/**
 * Sends app performance data to the server.
 */
public interface PerformanceProvider {
}
