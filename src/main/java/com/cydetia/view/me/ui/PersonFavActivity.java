/*
 * Reuses MyFeedActivity's paging, type filtering and title handling, and replaces only the data
 * source. find asks for the community's favourite feeds with a fixed page size of 20, the same as
 * the parent's, and titleID supplies the fallback title.
 */
package com.cydetia.view.me.ui;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

/**
 * The person's favourite feeds ("show_title" names it), as MyFeedActivity lists them.
 */
public class PersonFavActivity extends MyFeedActivity {

	@Override
	protected int titleID() {
		return R.string.title_person_fav;
	}

	@Override
	protected void find(int toPage, DataCallbackHandler<Void, Void, MPageObject<MFeed>> handler) {
		ServiceFactory.getFeedService(mContext).findFavoriteFeedList(DJCacheUtil.readCommunityID(), toPage, 20, handler);
	}
}
