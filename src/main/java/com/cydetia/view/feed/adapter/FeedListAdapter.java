/*
 * Adapts a list of MViewFeed to feed cards of two kinds. getItemViewType classifies each feed
 * through FeedViewUtils, and getView builds or reuses a card of the matching kind before binding
 * the feed to it. The list is held by reference, so changes by the caller show after the data set
 * is reported as changed.
 */
package com.cydetia.view.feed.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.model.ViewType;
import com.cydetia.view.feed.util.FeedViewUtils;
import com.cydetia.view.feed.view.BaseFeedView;
import com.cydetia.view.feed.view.NBFeedView;
import com.cydetia.view.feed.view.PFeedView;
import com.cydetia.view.main.adapter.MBaseAdapter;
import com.cydetia.view.other.context.GlobalApplication;

import java.util.List;

/**
 * A list of feed cards: rich-text feeds as push cards, the others as text cards.
 */
public class FeedListAdapter extends MBaseAdapter {

	private final List<MViewFeed> feeds;
	/**
	 * Passed to each new card's constructor; the adapter itself makes no other use of it.
	 */
	private final Integer adapterType;

	public FeedListAdapter(Context context, List<MViewFeed> feeds, Integer adapterType) {
		super(context);
		this.feeds = feeds;
		this.adapterType = adapterType;
	}

	@Override
	public int getCount() {
		return feeds.size();
	}

	@Override
	public Object getItem(int position) {
		return feeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds are returned, so ListView keeps a separate pool of recycled views for each.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// A feed classified as ViewTypeP gets type 1, shown as a PFeedView. Every other feed gets
		// type 0, shown as an NBFeedView.
		return FeedViewUtils.viewTypeWithFeed(feeds.get(position).getFeed()) == ViewType.ViewTypeP ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView only passes back a view made for the same view type, so a recycled card is
		// already the right kind.
		BaseFeedView card = (BaseFeedView) convertView;
		if (card == null) {
			GlobalApplication application = (GlobalApplication) mContext.getApplicationContext();
			card = getItemViewType(position) == 1 ? new PFeedView(mContext, application, adapterType)
					: new NBFeedView(mContext, application, adapterType);
		}
		// Runs for new and recycled cards alike, so a reused card always shows the feed at this
		// position.
		card.setFeed(feeds.get(position));
		return card;
	}
}
