/*
 * Base card for feed lists. initView inflates the shared card layout and keeps its views. setFeed
 * fills in author, time, counts and the click handler, and hands the content to the subclass's
 * setupContentView. The forward area shows only for feeds that carry a forwarded feed id; its
 * views are protected so subclasses can fill them in setupContentFwdView. setFeed sets every
 * shared view on each call, so a card keeps nothing from an earlier feed.
 */
package com.cydetia.view.feed.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.esn.model.feed.MFeed;
import com.cydetia.view.feed.model.MViewFeed;
import com.cydetia.view.feed.ui.DetailActivity;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.other.util.DateUtil;
import com.cydetia.view.other.view.base.MRelativeLayout;
import com.cydetia.view.other.widget.IconView;
import com.cydetia.view.yixincaifu.R;

import java.util.Date;

/**
 * A feed card of a list: the author, the time, the content (its kind drawn by the subclass, a
 * forwarded item in the forward area) and the comment and praise counts; a click opens the feed.
 * adapterType says which list the card is in.
 */
public abstract class BaseFeedView extends MRelativeLayout {

	/**
	 * Values of adapterType, telling which list the card sits in; FEED_VIEW_ALL is the value for
	 * cards built from XML.
	 */
	public static final Integer FEED_VIEW_ALL = 0;
	public static final Integer FEED_VIEW_GROUP = 1;
	public static final Integer FEED_VIEW_THEME = 2;
	public static final Integer FEED_VIEW_DETAIL = 3;

	protected GlobalApplication mApplication;
	protected Integer adapterType;

	/**
	 * Content areas and views left for subclasses to fill; the _fwd ones belong to the forward
	 * area.
	 */
	protected View feed_message, feed_blog, feed_push, feed_message_fwd, feed_blog_fwd;
	protected TextView timeline_content, timeline_apostrophe, settop_content;
	protected IconView title_iv_fwd;
	protected TextView timeline_user_name_fwd, title_tv_fwd, summary_tv_fwd;
	protected View timeline_tag_fwd, blog_ll_fwd;
	protected ImageView blog_img_fwd;

	private ImageView timeline_user_icon;
	private TextView timeline_user_name, timeline_time, timeline_comment_count, timeline_praise_count;
	private View feed_fwd;

	public BaseFeedView(Context context, GlobalApplication application, Integer adapterType) {
		super(context);
		this.mApplication = application;
		this.adapterType = adapterType;
	}

	public BaseFeedView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		// The application context is cast to GlobalApplication, and a card built from XML is
		// treated as part of the FEED_VIEW_ALL list.
		this.mApplication = (GlobalApplication) context.getApplicationContext();
		this.adapterType = FEED_VIEW_ALL;
	}

	@Override
	protected void initView() {
		// Inflating with this as the root attaches the card layout to this view, so the
		// findViewById calls below search it.
		inflate(mContext, R.layout.view_feed_card, this);
		timeline_user_icon = (ImageView) findViewById(R.id.timeline_user_icon);
		timeline_user_name = (TextView) findViewById(R.id.timeline_user_name);
		timeline_time = (TextView) findViewById(R.id.timeline_time);
		timeline_comment_count = (TextView) findViewById(R.id.timeline_comment_count);
		timeline_praise_count = (TextView) findViewById(R.id.timeline_praise_count);
		feed_message = findViewById(R.id.feed_message);
		feed_blog = findViewById(R.id.feed_blog);
		feed_push = findViewById(R.id.feed_push);
		timeline_content = (TextView) findViewById(R.id.timeline_content);
		timeline_apostrophe = (TextView) findViewById(R.id.timeline_apostrophe);
		settop_content = (TextView) findViewById(R.id.settop_content);
		feed_fwd = findViewById(R.id.feed_fwd);
		feed_message_fwd = findViewById(R.id.feed_message_fwd);
		feed_blog_fwd = findViewById(R.id.feed_blog_fwd);
		title_iv_fwd = (IconView) findViewById(R.id.title_iv_fwd);
		timeline_user_name_fwd = (TextView) findViewById(R.id.timeline_user_name_fwd);
		timeline_tag_fwd = findViewById(R.id.timeline_tag_fwd);
		title_tv_fwd = (TextView) findViewById(R.id.title_tv_fwd);
		summary_tv_fwd = (TextView) findViewById(R.id.summary_tv_fwd);
		blog_img_fwd = (ImageView) findViewById(R.id.blog_img_fwd);
		blog_ll_fwd = findViewById(R.id.blog_ll_fwd);
	}

	/** Shows the feed on the card. */
	public void setFeed(MViewFeed viewFeed) {
		final MFeed feed = viewFeed.getFeed();
		// The default head is set first, so it shows until the avatar loads and stays when there
		// is no author.
		timeline_user_icon.setImageResource(R.drawable.user_head_def);
		if (feed.getAuthor() != null) {
			timeline_user_name.setText(feed.getAuthor().getAuthName());
			ImageLoader.displayImage(UrlUtil.getPersonAvatarUrl(feed.getAuthor().getAuthID(), "1"), timeline_user_icon);
		} else {
			// A feed without an author shows an empty name rather than the last one set.
			timeline_user_name.setText("");
		}
		// The time is shown relative to now through DateUtil.getDateFot; a feed without a publish
		// time shows nothing.
		timeline_time.setText(feed.getPublishTime() == null ? "" : DateUtil.getDateFot(new Date(), feed.getPublishTime()));
		setupContentView(viewFeed);
		// The forward area appears only when the forwarded feed id is non-empty; otherwise it is
		// hidden and setupContentFwdView is not called.
		if (StringUtil.isNotEmpty(feed.getFeedIDFwd())) {
			feed_fwd.setVisibility(View.VISIBLE);
			setupContentFwdView(viewFeed);
		} else {
			feed_fwd.setVisibility(View.GONE);
		}
		Integer comments = feed.getCommentsNum();
		// Missing counts show as 0, both for comments and for a feed with no praise data.
		timeline_comment_count.setText(String.valueOf(comments == null ? 0 : comments));
		Integer praises = feed.getPraise() == null ? null : feed.getPraise().getCount();
		timeline_praise_count.setText(String.valueOf(praises == null ? 0 : praises));
		// The listener marks the feed read before processClick opens DetailActivity with its
		// feedID.
		setOnClickListener(new BaseFeedOnClickListener(feed, mContext) {
			@Override
			public void processClick(View v) {
				Intent detail = new Intent(mContext, DetailActivity.class);
				detail.putExtra("feedID", feed.getFeedID());
				mContext.startActivity(detail);
			}
		});
	}

	/** Shows the feed's own content. */
	public abstract void setupContentView(MViewFeed viewFeed);

	/** Shows the forwarded item; a card that shows none leaves the forward area empty. */
	public void setupContentFwdView(MViewFeed viewFeed) {
	}

	/** Shows the feed as a pinned item's line. */
	protected abstract void setSettopView(MViewFeed viewFeed);
}
