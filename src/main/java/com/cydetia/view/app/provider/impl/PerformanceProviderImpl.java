/*
 * Posts performance figures to the server, copying the caller's raw map into a String-keyed map
 * first.
 */
package com.cydetia.view.app.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.app.provider.PerformanceProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of PerformanceProvider.
 */
public class PerformanceProviderImpl extends BaseHttpProvider implements PerformanceProvider {

	public PerformanceProviderImpl(Context context) {
		super(context);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void commitPerformanceData(Map param) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		// A null map still posts, with no parameters.
		if (param != null) {
			// Each key becomes its string form, so a key 1 and a key "1" land on the same entry
			// and the one met later in iteration wins; values pass through unchanged.
			for (Object entry : param.entrySet()) {
				Map.Entry<Object, Object> e = (Map.Entry<Object, Object>) entry;
				params.put(String.valueOf(e.getKey()), e.getValue());
			}
		}
		requestPost(Configuration.getMobileUrl(mContext, R.string.path_performance_commit), params);
	}
}
