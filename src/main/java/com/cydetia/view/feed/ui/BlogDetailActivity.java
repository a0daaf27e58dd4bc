package com.cydetia.view.feed.ui;

import android.view.View;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Detail of the blog of the "mBlogID" extra; for now only its top bar with the title.
 */
public class BlogDetailActivity extends BaseTopActivity {

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_placeholder);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_blog_detail);
	}

	@Override
	public String getPageID() {
		return null;
	}
}
