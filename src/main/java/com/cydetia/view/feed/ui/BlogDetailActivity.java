package com.cydetia.view.feed.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Detail of the blog of the "mBlogID" extra; for now only its top bar with the title.
 */
public class BlogDetailActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_blog_detail);
	}
}
