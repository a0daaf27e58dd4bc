/*
 * Loads the community's plaza feeds page by page into a list view. load asks request for a page,
 * and its callback replaces the list on page 1 or appends to it on later pages, then refreshes the
 * adapter and the empty hint. page remembers the last page that arrived, so load more asks for the
 * one after it. Subclasses change only request to list other feeds with the same paging.
 */
package com.cydetia.view.feed.ui;

import android.os.Bundle;
import android.view.View;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.adapter.FeedListAdapter;
import com.cydetia.view.feed.model.MViewFeed;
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
 * The plaza: the community's most praised feeds, 20 a page (pull to refresh, more at the end); a
 * card opens the feed. The other feed lists take its paging and ask for their own feeds (request).
 */
public class PlazaFragment extends BaseFragment {

	private static final int PAGE_SIZE = 20;

	protected MListView list;
	protected HintView hint;
	/**
	 * The adapter holds this same list, so changes show once notifyDataSetChanged is called.
	 */
	protected final List<MViewFeed> feeds = new ArrayList<MViewFeed>();
	protected FeedListAdapter adapter;
	/**
	 * Last page that loaded with content; starts at 1.
	 */
	private int page = 1;

	@Override
	protected int getContentView() {
		return R.layout.fragment_plaza;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void findView() {
		list = findViewById(R.id.plaza_lv);
		hint = findViewById(R.id.plaza_hint);
	}

	@Override
	protected void setListener() {
		list.setXListViewListener(new MListView.IXListViewListener() {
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
		// Load more stays off until a page reports that more pages exist.
		list.setPullLoadEnable(false);
		list.setAdapter(adapter);
		load(1);
	}

	@Override
	public void onForceRefresh() {
		load(1);
	}

	protected void load(final int toPage) {
		request(toPage, PAGE_SIZE, new DefaultDataCallbackHandler<Void, Void, MPageObject<MFeed>>(errorHandler) {
					@Override
					public void onSuccess(MPageObject<MFeed> result) {
						// The old list is cleared only when page 1 actually arrives, so a failed
						// refresh keeps what was shown.
						if (toPage == 1) {
							feeds.clear();
						}
						if (result != null && result.getContent() != null) {
							for (MFeed feed : result.getContent()) {
								MViewFeed viewFeed = new MViewFeed();
								viewFeed.setFeed(feed);
								feeds.add(viewFeed);
							}
							// A null result leaves page and the load-more state as they were. E.g.
							// with totalPage 3, load more is on after page 2 and off after page 3;
							// a missing total turns it off.
							page = toPage;
							list.setPullLoadEnable(result.getTotalPage() != null && toPage < result.getTotalPage());
						}
						adapter.notifyDataSetChanged();
						showHint();
					}

					@Override
					public void onHandleFinal() {
						list.stopRefresh();
						list.stopLoadMore();
					}
				});
	}

	protected void showHint() {
		if (feeds.isEmpty()) {
			hint.setVisibility(View.VISIBLE);
			hint.showEmptyMessage();
		} else {
			hint.setVisibility(View.GONE);
		}
	}

	/** Asks for one page of the list's feeds. */
	protected void request(int toPage, int count, DefaultDataCallbackHandler<Void, Void, MPageObject<MFeed>> handler) {
		ServiceFactory.getFeedService(mContext).findPlazaFeedList(DJCacheUtil.readCommunityID(), toPage, count, handler);
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	public String getPageID() {
		return null;
	}
}
