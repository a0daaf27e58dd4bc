package com.cydetia.view.feed.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Detail of the feed of the "feedID" extra: hosts PushDetailFragment with the screen's extras as
 * its arguments.
 */
public class DetailActivity extends BaseTopActivity {

	private static final String DETAIL_PAGE = "com.cydetia.view.feed.ui.PushDetailFragment";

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
		setTitle(R.string.title_detail);
		Bundle args = getIntent().getExtras();
		hostPage(DETAIL_PAGE, args != null ? args : new Bundle());
	}

	/**
	 * Hosts the page by class name, as it joins the build in a later step; false when it is not
	 * in the app yet and the screen stays empty.
	 */
	private boolean hostPage(String className, Bundle args) {
		Fragment page;
		try {
			page = Fragment.instantiate(mContext, className, args);
		} catch (RuntimeException | LinkageError e) {
			return false;
		}
		findViewById(R.id.screen_empty).setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction().replace(R.id.screen_content, page).commit();
		return true;
	}

	@Override
	public String getPageID() {
		return null;
	}
}
