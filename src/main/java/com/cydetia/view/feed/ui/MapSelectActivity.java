package com.cydetia.view.feed.ui;

import android.view.View;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Picks the location to attach (the "location" extra is the current one); for now only its top bar, and it returns no choice.
 */
public class MapSelectActivity extends BaseTopActivity {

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
		setTitle(R.string.title_map);
	}

	@Override
	public String getPageID() {
		return null;
	}
}
