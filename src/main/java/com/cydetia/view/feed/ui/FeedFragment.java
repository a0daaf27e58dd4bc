/*
 * Supplies PlazaFragment with the request for the community's feed pages and keeps the loaded
 * feeds in step with broadcasts. A new feed reloads page 1. Other broadcasts edit the matching
 * loaded feed in place through FeedUtil and repaint only when a feed matched. The receiver
 * registered in initData is removed in onDestroyView.
 */
package com.cydetia.view.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRange;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

/**
 * The community's feeds, the latest first, 20 a page (pull to refresh, more at the end); a card
 * opens the feed. The list follows what other screens broadcast: a feed sent ("message"), changed
 * or deleted ("feed"), commented ("comment") or its range changed ("feedrange").
 */
public class FeedFragment extends PlazaFragment {

	private BroadcastReceiver feedReceiver;

	@Override
	protected int getContentView() {
		return R.layout.fragment_feed;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		feedReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onFeedChanged(intent);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("message");
		filter.addAction("feed");
		filter.addAction("comment");
		filter.addAction("feedrange");
		// Registered on mContext, so it must be unregistered on the same context; onDestroyView
		// does this.
		mContext.registerReceiver(feedReceiver, filter);
	}

	@Override
	protected void findView() {
		list = findViewById(R.id.feed_lv);
		hint = findViewById(R.id.feed_hint);
	}

	@Override
	protected void request(int toPage, int count, DefaultDataCallbackHandler<Void, Void, MPageObject<MFeed>> handler) {
		// PlazaFragment decides the page and count; this only issues the request.
		ServiceFactory.getFeedService(mContext).findFeedList(DJCacheUtil.readCommunityID(), toPage, count, handler);
	}

	@SuppressWarnings("unchecked")
	private void onFeedChanged(Intent intent) {
		String action = intent.getAction();
		if ("message".equals(action)) {
			// Only a successful feed send reloads, and it returns so that no other action is
			// checked.
			if ("feed_message_send_success".equals(intent.getStringExtra("type"))) {
				load(1);
			}
			return;
		}
		boolean changed = false;
		if ("feed".equals(action)) {
			MFeed feed = (MFeed) intent.getSerializableExtra("feed");
			List<String> types = (List<String>) intent.getSerializableExtra("type");
			// A "feed_delete" type takes precedence and removes the feed; any other "feed"
			// broadcast replaces the loaded copy.
			if (feed != null && types != null && types.contains("feed_delete")) {
				changed = FeedUtil.deleteFeed(feed.getFeedID(), feeds);
			} else if (feed != null) {
				changed = FeedUtil.refreshFeed(feed, feeds);
			}
		} else if ("comment".equals(action)) {
			String feedID = intent.getStringExtra("feedID");
			if (feedID != null && "message_send_success".equals(intent.getStringExtra("type"))) {
				// Adds one to the comment count of the matching loaded feed.
				changed = FeedUtil.addFeedCommentNum(feedID, feeds);
			}
		} else if ("feedrange".equals(action)) {
			changed = FeedUtil.addFeedRange(intent.getStringExtra("feedID"),
					(MFeedRange) intent.getSerializableExtra("range"), feeds);
		}
		// FeedUtil reports whether a loaded feed matched; with no match the list is not repainted.
		if (changed) {
			adapter.notifyDataSetChanged();
			showHint();
		}
	}

	@Override
	public void onDestroyView() {
		if (feedReceiver != null) {
			mContext.unregisterReceiver(feedReceiver);
			// Set to null so a second onDestroyView does not unregister again.
			feedReceiver = null;
		}
		super.onDestroyView();
	}
}
