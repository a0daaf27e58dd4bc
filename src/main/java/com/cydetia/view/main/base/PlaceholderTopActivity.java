/*
 * A screen that shows only the shared top bar over a placeholder layout. The bar carries a back
 * image, and a tap on it closes the screen; getPageID returns null.
 */
package com.cydetia.view.main.base;

import android.view.View;

import com.cydetia.view.yixincaifu.R;

/**
 * A screen that shows only its top bar with a back button; subclasses set the title in
 * processLogic.
 */
public abstract class PlaceholderTopActivity extends BaseTopActivity {

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_placeholder);
	}

	@Override
	protected void findView() {
		// topbarView is set by BaseTopActivity.setContentView, which loadLayout calls.
		topbarView.setLeftImage(R.drawable.button_back);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		// Only the bar's left button closes the screen; other clicks do nothing.
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
