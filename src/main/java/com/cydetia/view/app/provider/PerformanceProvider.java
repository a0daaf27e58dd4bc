package com.cydetia.view.app.provider;

import com.cydetia.android.base.exception.AppException;

import java.util.Map;

/**
 * Sends app performance data to the server.
 */
public interface PerformanceProvider {

	/** Posts the performance data (names to values). */
	void commitPerformanceData(Map param) throws AppException;
}
