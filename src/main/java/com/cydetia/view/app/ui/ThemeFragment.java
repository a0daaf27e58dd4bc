/*
 * Supplies the plaza list's page requests for one topic. Each page comes from findTimelineFeed for
 * the cached community, passed the mID of the PresetMenu given as the "presetMenu" argument.
 */
package com.cydetia.view.app.ui;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.ui.PlazaFragment;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.app.model.PresetMenu;

/**
 * Topic feed page (hot feeds, shared info, rich text): the feeds of the topic of its menu (the
 * "presetMenu" argument), latest first, in the plaza's list.
 */
public class ThemeFragment extends PlazaFragment {

	@Override
	protected void request(int toPage, int count, DefaultDataCallbackHandler<Void, Void, MPageObject<MFeed>> handler) {
		// The menu is read from the arguments on every request. With no arguments or no menu, null
		// goes in the menu ID's place.
		PresetMenu menu = getArguments() == null ? null : (PresetMenu) getArguments().getSerializable("presetMenu");
		ServiceFactory.getFeedService(mContext).findTimelineFeed(DJCacheUtil.readCommunityID(), toPage, count, null, null,
				null, null, menu == null ? null : menu.getmID(), null, handler);
	}

	/** Called when the kept page shows again: the list is read anew. */
	public void startMessageTask() {
		// Loading page 1 starts the list over from its first page.
		load(1);
	}
}
