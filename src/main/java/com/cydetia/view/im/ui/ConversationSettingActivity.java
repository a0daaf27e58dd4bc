/*
 * Shows the conversation settings screen with its layout and a settings title. Its only
 * interaction is the back button, which finishes the activity.
 */
package com.cydetia.view.im.ui;

import android.view.View;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

public class ConversationSettingActivity extends BaseTopActivity {

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_im_conversation_setting);
		topbarView.setTitle(R.string.menu_setting);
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
		switch (v.getId()) {
		case R.id.topbar_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * No data is loaded here, so everything on screen comes from the layout.
	 */
	@Override
	protected void processLogic() {

	}

	@Override
	public String getPageID() {
		return null;
	}

}
