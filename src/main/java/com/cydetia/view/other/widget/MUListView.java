/*
 * Appends a tappable footer that asks a listener for more rows, either when it is tapped or when a
 * user scroll reaches the last row. startLoadMore sets the loading flag and the footer text, and
 * the flag blocks further requests until any data change on the adapter runs the loadEnd observer,
 * which clears it and restores the text. Callers must therefore notify the adapter after every
 * load, even one that brings nothing new, or the list stays loading.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.view.yixincaifu.R;

/**
 * A list that loads more rows at its footer (no pull-down refresh). A load ends when the adapter
 * reports its data changed.
 */
public class MUListView extends ListView implements AbsListView.OnScrollListener {

	/** Told when the user asks for more rows. */
	public interface IXListViewListener {
		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView footer;
	private boolean pullLoadEnable = true;
	private boolean loading;
	private boolean userScrolled;
	private ListAdapter adapter;

	private final DataSetObserver loadEnd = new DataSetObserver() {
		@Override
		public void onChanged() {
			loading = false;
			footer.setText(R.string.mlistview_load_more);
		}
	};

	public MUListView(Context context) {
		this(context, null);
	}

	public MUListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The footer sits in a holder so it fills the width; it is added as not selectable, so it
		// reacts only through its own click listener. The padding is 15 dp in pixels, for example
		// 30 at density 2.
		LinearLayout footerHolder = new LinearLayout(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		footer.setText(R.string.mlistview_load_more);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerHolder.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footerHolder, null, false);
		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves with the adapter: it is dropped from the old one, so that adapter's
		// changes no longer end a load, and registered on the new one.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(loadEnd);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(loadEnd);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			// Set on the first non-idle scroll state and never cleared, so onScroll calls made
			// during layout, before any user scroll, start no load.
			userScrolled = true;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Needs at least one row besides the footer, with the last position, footer included, in
		// view.
		if (userScrolled && totalItemCount > getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading) {
			return;
		}
		loading = true;
		footer.setText(R.string.mlistview_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}
}
