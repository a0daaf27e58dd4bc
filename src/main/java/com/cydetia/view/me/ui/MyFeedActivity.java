/*
 * Shows a paged feed list in an MListView backed by the feeds list. processLogic wires the adapter
 * and the pull listeners, then load(1) fetches the first page through find, which a subclass
 * overrides to change the source. Each reply's feeds are wrapped as MViewFeed items and appended,
 * and page 1 replaces the list first. The page field remembers the last page loaded, so load-more
 * asks for the next one.
 */
package com.cydetia.view.me.ui;

import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.adapter.FeedListAdapter;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.view.BaseFeedView;
import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The person's own feeds ("show_title" names it; "type" keeps only that info type), 20 a page
 * (pull to refresh, more at the end); a card opens the feed.
 */
public class MyFeedActivity extends PlaceholderTopActivity {

	private static final int PAGE_SIZE = 20;

	private MListView feed_lv;
	/**
	 * The adapter shares this list by reference, so it is only changed in place and then announced
	 * with notifyDataSetChanged.
	 */
	private final List<MViewFeed> feeds = new ArrayList<MViewFeed>();
	private FeedListAdapter adapter;
	private int page = 1;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.fragment_feed);
	}

	@Override
	protected void findView() {
		super.findView();
		feed_lv = (MListView) findViewById(R.id.feed_lv);
	}

	@Override
	protected void processLogic() {
		String title = getIntent().getStringExtra("show_title");
		setTitle(StringUtil.isNotEmpty(title) ? title : getString(titleID()));
		adapter = new FeedListAdapter(mContext, feeds, BaseFeedView.FEED_VIEW_ALL);
		// Load-more stays off until a reply shows that a later page exists.
		feed_lv.setPullLoadEnable(false);
		feed_lv.setAdapter(adapter);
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
		load(1);
	}

	protected int titleID() {
		return R.string.title_my_feed;
	}

	/** Asks for a page of the list. */
	protected void find(int toPage, DataCallbackHandler<Void, Void, MPageObject<MFeed>> handler) {
		ServiceFactory.getFeedService(mContext).findTimelineFeed(DJCacheUtil.readCommunityID(), toPage, PAGE_SIZE, null,
				null, DJCacheUtil.readPersonID(), null, null, null, handler);
	}

	private void load(final int toPage) {
		// It is read again on every load. A null type keeps every feed.
		final String type = getIntent().getStringExtra("type");
		find(toPage, new DefaultDataCallbackHandler<Void, Void, MPageObject<MFeed>>(errorHandler) {
			@Override
			public void onSuccess(MPageObject<MFeed> result) {
				if (toPage == 1) {
					feeds.clear();
				}
				if (result != null && result.getContent() != null) {
					for (MFeed feed : result.getContent()) {
						if (type == null || type.equals(feed.getInfoType())) {
							MViewFeed viewFeed = new MViewFeed();
							viewFeed.setFeed(feed);
							feeds.add(viewFeed);
						}
					}
					// The page number only advances when a reply with content arrives, so a failed
					// or empty reply lets load-more retry the same page. For example, with page 2
					// loaded and totalPage 3, load-more asks for page 3, and then loading is
					// turned off because 3 < 3 is false.
					page = toPage;
					feed_lv.setPullLoadEnable(result.getTotalPage() != null && toPage < result.getTotalPage());
				}
				adapter.notifyDataSetChanged();
				// The blank view also shows when the type filter removed every feed the server
				// returned.
				blankView.setVisibility(feeds.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onHandleFinal() {
				feed_lv.stopRefresh();
				feed_lv.stopLoadMore();
			}
		});
	}
}
