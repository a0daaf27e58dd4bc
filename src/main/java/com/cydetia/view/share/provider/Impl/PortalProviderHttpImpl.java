/*
 * Reports a share of a portal page to the server. forward packs the page ID, page type, target
 * platform and preview flag into a parameter map and posts it to the portal-forward path under the
 * mobile host.
 */
package com.cydetia.view.share.provider.Impl;

import android.content.Context;

import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.share.provider.PortalProvider;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of PortalProvider.
 */
public class PortalProviderHttpImpl extends BaseHttpProvider implements PortalProvider {

	public PortalProviderHttpImpl(Context context) {
		super(context);
	}

	@Override
	public void forward(String pageID, String pageType, String targetType, boolean isPreview) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageID", pageID);
		params.put("pageType", pageType);
		params.put("targetType", targetType);
		params.put("isPreview", isPreview);
		// Whatever requestPost returns is discarded, so the caller learns nothing of the outcome.
		requestPost(Configuration.getMobileUrl(mContext, R.string.path_portal_forward), params);
	}
}
