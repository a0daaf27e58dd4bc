/*
 * Reads and extends a feed's range over HTTP: getFeedRange uses requestGet and addFeedRange uses
 * requestPost. Both parse the reply into MFeedRange, so after an add the caller holds the updated
 * range without reading it again.
 */
package com.cydetia.view.feed.provider.impl;

import android.content.Context;

import com.cydetia.android.base.exception.AppException;
import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.provider.BaseHttpProvider;
import com.cydetia.mobile.esn.model.feed.MFeedRange;
import com.cydetia.view.feed.provider.FeedRangeProvider;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.yixincaifu.R;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP implementation of FeedRangeProvider.
 */
public class FeedRangeProviderImpl extends BaseHttpProvider implements FeedRangeProvider {

	public FeedRangeProviderImpl(Context context) {
		super(context);
	}

	@Override
	public MFeedRange getFeedRange(String feedID, String communityID) throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feedID", feedID);
		params.put("communityID", communityID);
		// Only the feed and community identify the range; no person is sent.
		String json = requestGet(Configuration.getMobileUrl(mContext, R.string.path_feed_range), params);
		return JSONUtil.parseJSON(json, MFeedRange.class);
	}

	@Override
	public MFeedRange addFeedRange(String feedID, String communityID, Map<String, String> persons)
			throws AppException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("feedID", feedID);
		params.put("communityID", communityID);
		// The people go as one JSON map of person ID to name, for example {"p7":"name7"}.
		params.put("persons", JSONUtil.toJSON(persons));
		String json = requestPost(Configuration.getMobileUrl(mContext, R.string.path_feed_range_add), params);
		return JSONUtil.parseJSON(json, MFeedRange.class);
	}
}
