/*
 * Shows a feed exactly as DetailActivity does. Only the title changes, and it is set after the
 * parent's processLogic so that the parent's title is replaced.
 */
package com.cydetia.view.feed.ui;

import com.cydetia.view.yixincaifu.R;

/**
 * Detail of a forwarded item: the feed of the "feedID" extra, as DetailActivity shows it.
 */
public class BlogDetailActivity extends DetailActivity {

	@Override
	protected void processLogic() {
		super.processLogic();
		setTitle(R.string.title_blog_detail);
	}
}
