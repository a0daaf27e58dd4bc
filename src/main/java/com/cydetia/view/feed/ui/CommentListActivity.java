/*
 * Shows a feed's comments in pages. load(page) asks the comment service for one page and either
 * replaces the comments list (page 1) or appends to it; the adapter reads that same list. The page
 * field holds the last page that came back with content, and onLoadMore builds on it.
 * processLogic, pull-to-refresh and the "comment" broadcast all call load(1). The receiver
 * registered in setListener is unregistered in onDestroy.
 */
package com.cydetia.view.feed.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.comment.MComment;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.widget.MListView;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of the feed of the "mFeed" extra, the latest first, 20 a page; a comment opens the
 * reply to it. The list reloads when a comment has been sent ("comment" broadcast).
 */
public class CommentListActivity extends BaseTopActivity {

	private static final int PAGE_SIZE = 20;

	private MFeed mFeed;
	private MListView comment_lv;
	private final List<MComment> comments = new ArrayList<MComment>();
	private CommentAdapter adapter;
	/**
	 * Last page that returned content; onLoadMore asks for the page after it.
	 */
	private int page = 1;
	private BroadcastReceiver commentReceiver;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_comment_list);
		mFeed = (MFeed) getIntent().getSerializableExtra("mFeed");
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		comment_lv = (MListView) findViewById(R.id.comment_lv);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		comment_lv.setXListViewListener(new MListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				load(1);
			}

			@Override
			public void onLoadMore() {
				// Example: after pages 1 and 2 have loaded, page is 2, so this asks for page 3.
				load(page + 1);
			}
		});
		comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken through the parent and type-checked, so a row that is not a
				// comment opens nothing.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof MComment) {
					Intent reply = new Intent(mContext, CommentActivity.class);
					reply.putExtra("CATEGORY", CommentActivity.COMMENT_COMMENT);
					reply.putExtra("mFeed", mFeed);
					reply.putExtra("comment", (MComment) item);
					startActivity(reply);
				}
			}
		});
		commentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only a successful send reloads; other "comment" broadcasts are ignored.
				if ("message_send_success".equals(intent.getStringExtra("type"))) {
					load(1);
				}
			}
		};
		// Must be matched by the unregisterReceiver in onDestroy.
		registerReceiver(commentReceiver, new IntentFilter("comment"));
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_comment_list);
		adapter = new CommentAdapter();
		// Load more stays off until a page reports that more pages exist.
		comment_lv.setPullLoadEnable(false);
		comment_lv.setAdapter(adapter);
		load(1);
	}

	private void load(final int toPage) {
		ServiceFactory.getCommentService(mContext).findCommentList(mFeed.getFeedID(), DJCacheUtil.readCommunityID(),
				toPage, PAGE_SIZE, new DefaultDataCallbackHandler<Void, Void, MPageObject<MComment>>(errorHandler) {
					@Override
					public void onSuccess(MPageObject<MComment> result) {
						// Page 1 replaces the list, so a refresh or broadcast does not duplicate
						// comments.
						if (toPage == 1) {
							comments.clear();
						}
						if (result != null && result.getContent() != null) {
							comments.addAll(result.getContent());
							// page moves only when content came back. A page with no content
							// leaves it unchanged, so the next load more asks for the same page
							// again.
							page = toPage;
							// Example: with totalPage 3, loading page 2 leaves load more on and
							// loading page 3 turns it off; a null totalPage turns it off.
							comment_lv.setPullLoadEnable(result.getTotalPage() != null && toPage < result.getTotalPage());
						}
						adapter.notifyDataSetChanged();
						blankView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
					}

					@Override
					public void onHandleFinal() {
						// Ends whichever of refresh and load more was running.
						comment_lv.stopRefresh();
						comment_lv.stopLoadMore();
					}
				});
	}

	@Override
	protected void onDestroy() {
		if (commentReceiver != null) {
			unregisterReceiver(commentReceiver);
			commentReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	public String getPageID() {
		return null;
	}

	/** A comment row: the author (and whom it answers), the text and the number of files. */
	private class CommentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so every field below is set on each call, including the files
				// line's visibility in both directions.
				convertView = View.inflate(mContext, R.layout.adapter_comment, null);
			}
			MComment comment = comments.get(position);
			String author = comment.getAuthorName() == null ? "" : comment.getAuthorName();
			// replyType is checked for null before it is unboxed. Only type 1 with a target name
			// uses the reply form; example: author "A" answering "B" gives comment_reply_to
			// formatted with "A" and "B".
			if (comment.getReplyType() != null && comment.getReplyType() == 1 && comment.getToAuthorName() != null) {
				author = getString(R.string.comment_reply_to, author, comment.getToAuthorName());
			}
			((TextView) convertView.findViewById(R.id.comment_author)).setText(author);
			((TextView) convertView.findViewById(R.id.comment_message)).setText(comment.getMessage());
			TextView files = (TextView) convertView.findViewById(R.id.comment_files);
			// A null attachment list counts as 0, which hides the files line.
			int fileCount = comment.getCdnAtts() == null ? 0 : comment.getCdnAtts().size();
			files.setVisibility(fileCount > 0 ? View.VISIBLE : View.GONE);
			files.setText(getString(R.string.comment_file_count, fileCount));
			return convertView;
		}
	}
}
