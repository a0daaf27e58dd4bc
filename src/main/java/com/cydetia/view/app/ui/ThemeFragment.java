package com.cydetia.view.app.ui;

import android.os.Bundle;
import android.view.View;

import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.yixincaifu.R;

/**
 * Topic feed page (hot feeds, shared info, rich text); for now an empty page.
 */
public class ThemeFragment extends BaseFragment {

	@Override
	protected int getContentView() {
		return R.layout.fragment_theme;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onClickEvent(View v) {
	}

	@Override
	protected void processLogic() {
	}

	/**
	 * Called when the kept page shows again to restart the check for new feeds; the empty page
	 * has none to check yet.
	 */
	public void startMessageTask() {
	}

	@Override
	public String getPageID() {
		return null;
	}
}
