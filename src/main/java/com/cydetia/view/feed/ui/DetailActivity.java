/*
 * Puts a PushDetailFragment into detail_content with the intent extras, and makes a ShareUtils
 * that uses the fragment as its listener. The share flags come from the "mFeed" extra right away,
 * or otherwise from the feed fetched by "feedID". Results from activities started here are passed
 * on to ShareUtils.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.listener.StartActivityForResultDelegate;
import com.cydetia.view.share.ui.ShareUtils;
import com.cydetia.view.yixincaifu.R;

/**
 * Detail of the feed of the "feedID" (or "mFeed") extra: hosts PushDetailFragment with the
 * screen's extras as its arguments; the top bar's "more" opens the share sheet, whose choices go
 * to the page (delete is offered on the person's own feeds, forward where the feed allows it).
 */
public class DetailActivity extends BaseTopActivity implements StartActivityForResultDelegate {

	private ShareUtils shareUtils;
	private PushDetailFragment detailPage;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_detail);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		topbarView.setRightIC(R.string.icon_operation_more);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		topbarView.setRightClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		} else if (v.getId() == R.id.topbar_right) {
			// shareUtils is made in processLogic. If the feed fetch has not answered yet, the
			// sheet shows with the flags ShareUtils started with.
			shareUtils.showShare(this, null);
		}
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_detail);
		Bundle args = getIntent().getExtras();
		detailPage = new PushDetailFragment();
		// The fragment always gets a Bundle, even when the intent has no extras.
		detailPage.setArguments(args != null ? args : new Bundle());
		shareUtils = new ShareUtils(this);
		shareUtils.setShareListenr(detailPage);
		// replace keeps only one detail page in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.detail_content, detailPage).commit();

		// A feed passed in avoids the fetch.
		MFeed feed = (MFeed) getIntent().getSerializableExtra("mFeed");
		if (feed != null) {
			setupShare(feed);
		} else {
			ServiceFactory.getFeedService(mContext).getFeed(getIntent().getStringExtra("feedID"),
					DJCacheUtil.readCommunityID(), new DefaultDataCallbackHandler<Void, Void, MFeed>() {
						@Override
						public void onSuccess(MFeed result) {
							// A null result leaves the share flags as they were.
							if (result != null) {
								setupShare(result);
							}
						}
					});
		}
	}

	/** What the share sheet offers for the feed. */
	private void setupShare(MFeed feed) {
		// isMe is true only when the author and the cached person ID are both present and equal.
		shareUtils.isMe = feed.getAuthor() != null && DJCacheUtil.readPersonID() != null
				&& DJCacheUtil.readPersonID().equals(feed.getAuthor().getAuthID());
		shareUtils.isSupportForward = feed.isCanForword();
		shareUtils.isSupportShare = feed.isCanShare();
	}

	public ShareUtils getShareUtils() {
		return shareUtils;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ShareUtils sees every result, whatever its request code.
		shareUtils.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String getPageID() {
		return null;
	}
}
