package com.cydetia.view.app.ui;

import android.view.View;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Finding people on the server to add as friends, opened by the contact list's add-friend button;
 * for now only its top bar.
 */
public class ContactOnlineSearchActivity extends BaseTopActivity {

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
		setTitle(R.string.add_for_friend);
	}

	@Override
	public String getPageID() {
		return null;
	}
}
