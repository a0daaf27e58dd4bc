/*
 * Pull-to-refresh list whose header height is held in its layout params and driven by raw touch
 * moves. Pulling at the top grows the header, and releasing past 60dp calls beginRefresh, which
 * keeps it open until stopRefresh. Load more starts when a user scroll brings the last item into
 * view or the footer is tapped, and stays locked until stopLoadMore. The refreshing and loading
 * flags stop overlapping requests, and load more never starts during a refresh. The list keeps
 * itself as the scroll listener and forwards events to the caller's listener.
 */
package com.cydetia.view.other.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.view.yixincaifu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A list that refreshes when pulled down past its header and loads more at its footer; the caller
 * ends each with stopRefresh / stopLoadMore.
 */
public class MListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Told when the user asks for a refresh or for more rows.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** A pull is slowed down by this factor, so the header follows the finger at a lag. */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	/**
	 * setOnScrollListener is overridden to store the caller's listener here, so the list's own
	 * scroll handling is never replaced.
	 */
	private OnScrollListener outerScrollListener;

	private LinearLayout header;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footer;
	/**
	 * 60dp; the pull distance needed to trigger a refresh, and the height the header holds while
	 * refreshing.
	 */
	private final int headerFullHeight;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Set on the first non-idle scroll state, so scroll callbacks from layout alone do not start
	 * load more.
	 */
	private boolean userScrolled;
	/**
	 * -1 means no reference point is set for measuring the next move.
	 */
	private float lastY = -1;

	public MListView(Context context) {
		this(context, null);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerFullHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		header = new LinearLayout(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// the list measures a header of height 0 at any height: it is as high as pulled
				super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY));
			}
		};
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText(R.string.mlistview_pull_refresh);
		headerTime = new TextView(context);
		headerTime.setTextSize(12);
		headerTime.setVisibility(View.GONE);
		header.addView(headerHint);
		header.addView(headerTime);
		// The header starts at height 0; getHeaderHeight and setHeaderHeight read and write this
		// height in the params.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Passing false makes the header and footer rows non-selectable.
		addHeaderView(header, null, false);

		// The footer text sits in a holder, so that hiding the text leaves a footer of no height.
		LinearLayout footerHolder = new LinearLayout(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		// The footer padding is a quarter of the header height, 15dp on each side.
		int padding = headerFullHeight / 4;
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

		// This must call super: the override would only store this list as the outer listener, and
		// forwarding would then call itself without end.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			// Disabling closes an open header at once.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Only the text is hidden, so the holder stays in the list at no height.
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the "last refreshed" time in the header.
	 */
	public void setRefreshTimeVisiable(boolean visible) {
		headerTime.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Opens the header and starts a refresh as if the user had pulled.
	 */
	public void startListViewRefresh() {
		if (!pullRefreshEnable || refreshing) {
			return;
		}
		// Scrolls to the top so the opened header is in view.
		setSelection(0);
		beginRefresh();
	}

	public void stopRefresh() {
		// The last-refresh time (HH:mm, such as "14:05") is updated only when a refresh was
		// running. The hint and header are reset either way.
		if (refreshing) {
			refreshing = false;
			headerTime.setText(getContext().getString(R.string.mlistview_last_time,
					new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date())));
		}
		headerHint.setText(R.string.mlistview_pull_refresh);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		// Clearing the flag lets the next scroll to the bottom, or a tap, ask again.
		loading = false;
		footer.setText(R.string.mlistview_load_more);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outerScrollListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// When no DOWN was seen, the first move only sets the reference and gives a delta of
			// 0.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header follows the finger only at the top of the list: growing on a downward
			// pull, or moving either way while it is already open. setHeaderHeight keeps it from
			// going below 0.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (deltaY > 0 || getHeaderHeight() > 0)) {
				// A 90px drag adds 50px to the header (90 / 1.8).
				setHeaderHeight((int) (getHeaderHeight() + deltaY / PULL_RATIO));
				headerHint.setText(getHeaderHeight() >= headerFullHeight
						? R.string.mlistview_release_refresh : R.string.mlistview_pull_refresh);
				// Consuming the move stops the list from scrolling while the header is being
				// pulled.
				return true;
			}
			break;
		default:
			// Any other action, UP and CANCEL included, ends the pull. A header at full height
			// starts the refresh; a shorter one snaps shut.
			lastY = -1;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& getHeaderHeight() > 0) {
				if (getHeaderHeight() >= headerFullHeight) {
					beginRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			userScrolled = true;
		}
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer is the last item: once the user scrolls it into view, more rows are asked for.
		if (userScrolled && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void beginRefresh() {
		refreshing = true;
		// The header is held at full height until stopRefresh closes it.
		setHeaderHeight(headerFullHeight);
		headerHint.setText(R.string.mlistview_refreshing);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Repeated onScroll calls at the bottom and footer taps all come through here, and these
		// flags let only one request start.
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footer.setText(R.string.mlistview_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// Negative heights are clamped to 0, and setting the params again makes the list lay out
		// the header anew.
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
	}
}
