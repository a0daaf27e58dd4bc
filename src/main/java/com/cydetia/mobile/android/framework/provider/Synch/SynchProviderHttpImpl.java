/*
 * The HTTP implementation of SynchProvider. Each method builds a URL, fetches it with the
 * inherited GET helpers and parses the body as JSON. It returns null when the body is blank or
 * malformed.
 */
package com.cydetia.mobile.android.framework.provider.Synch;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.constant.BaseConstant;
import com.cydetia.mobile.android.framework.model.update.UpdateBean;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.common.MBasicTransInfo;

import java.util.Map;

/**
 * Asks the configured host for the basic synch, and the kept upgrade host for a new version.
 */
public class SynchProviderHttpImpl extends BaseHttpProvider implements SynchProvider {

	public SynchProviderHttpImpl(Context context) {
		super(context);
	}

	@Override
	public MBasicTransInfo findBasicInfo() {
		// The URL is the configured host followed by the synch path. A missing key turns into the
		// text null inside the URL.
		String url = BaseConfiguration.getConfig(mContext, BaseConstant.MOBILE_HOST)
				+ BaseConfiguration.getConfig(mContext, BaseConstant.MOBILE_SYNCH_BASIC);
		return JSONUtil.parseJSON(requestGet(url), MBasicTransInfo.class);
	}

	@Override
	public UpdateBean upgrade(Map param) {
		// Prefers a host cached by the synch over the configured one.
		String url = BaseConfiguration.getHost(mContext, BaseConstant.MOBILE_VERSION_HOST);
		return JSONUtil.parseJSON(requestGet(url, param), UpdateBean.class);
	}
}
