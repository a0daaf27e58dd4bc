package com.cydetia.view.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.mobile.esn.model.feed.MFeedRange;
import com.cydetia.view.feed.adapter.FeedListAdapter;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.util.FeedUtil;
import com.cydetia.view.feed.view.BaseFeedView;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.view.HintView;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The community's feeds, the latest first, 20 a page (pull to refresh, more at the end); a card
 * opens the feed. The list follows what other screens broadcast: a feed sent ("message"), changed
 * or deleted ("feed"), commented ("comment") or its range changed ("feedrange").
 */
public class FeedFragment extends BaseFragment {

	private static final int PAGE_SIZE = 20;

	private MListView feed_lv;
	private HintView feed_hint;
	private final List<MViewFeed> feeds = new ArrayList<MViewFeed>();
	private FeedListAdapter adapter;
	private int page = 1;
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
		mContext.registerReceiver(feedReceiver, filter);
	}

	@Override
	protected void findView() {
		feed_lv = findViewById(R.id.feed_lv);
		feed_hint = findViewById(R.id.feed_hint);
	}

	@Override
	protected void setListener() {
		feed_lv.setXListViewListener(new MListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				load(1);
			}

			@Override
			public void onLoadMore() {
				load(page + 1);
			}
		});
	}

	@Override
	protected void processLogic() {
		adapter = new FeedListAdapter(mContext, feeds, BaseFeedView.FEED_VIEW_ALL);
		feed_lv.setPullLoadEnable(false);
		feed_lv.setAdapter(adapter);
		load(1);
	}

	@Override
	public void onForceRefresh() {
		load(1);
	}

	private void load(final int toPage) {
		ServiceFactory.getFeedService(mContext).findFeedList(DJCacheUtil.readCommunityID(), toPage, PAGE_SIZE,
				new DefaultDataCallbackHandler<Void, Void, MPageObject<MFeed>>(errorHandler) {
					@Override
					public void onSuccess(MPageObject<MFeed> result) {
						if (toPage == 1) {
							feeds.clear();
						}
						if (result != null && result.getContent() != null) {
							for (MFeed feed : result.getContent()) {
								MViewFeed viewFeed = new MViewFeed();
								viewFeed.setFeed(feed);
								feeds.add(viewFeed);
							}
							page = toPage;
							feed_lv.setPullLoadEnable(result.getTotalPage() != null && toPage < result.getTotalPage());
						}
						adapter.notifyDataSetChanged();
						showHint();
					}

					@Override
					public void onHandleFinal() {
						feed_lv.stopRefresh();
						feed_lv.stopLoadMore();
					}
				});
	}

	private void showHint() {
		if (feeds.isEmpty()) {
			feed_hint.setVisibility(View.VISIBLE);
			feed_hint.showEmptyMessage();
		} else {
			feed_hint.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	private void onFeedChanged(Intent intent) {
		String action = intent.getAction();
		if ("message".equals(action)) {
			if ("feed_message_send_success".equals(intent.getStringExtra("type"))) {
				load(1);
			}
			return;
		}
		boolean changed = false;
		if ("feed".equals(action)) {
			MFeed feed = (MFeed) intent.getSerializableExtra("feed");
			List<String> types = (List<String>) intent.getSerializableExtra("type");
			if (feed != null && types != null && types.contains("feed_delete")) {
				changed = FeedUtil.deleteFeed(feed.getFeedID(), feeds);
			} else if (feed != null) {
				changed = FeedUtil.refreshFeed(feed, feeds);
			}
		} else if ("comment".equals(action)) {
			String feedID = intent.getStringExtra("feedID");
			if (feedID != null && "message_send_success".equals(intent.getStringExtra("type"))) {
				changed = FeedUtil.addFeedCommentNum(feedID, feeds);
			}
		} else if ("feedrange".equals(action)) {
			changed = FeedUtil.addFeedRange(intent.getStringExtra("feedID"),
					(MFeedRange) intent.getSerializableExtra("range"), feeds);
		}
		if (changed) {
			adapter.notifyDataSetChanged();
			showHint();
		}
	}

	@Override
	public void onDestroyView() {
		if (feedReceiver != null) {
			mContext.unregisterReceiver(feedReceiver);
			feedReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	public String getPageID() {
		return null;
	}
}
