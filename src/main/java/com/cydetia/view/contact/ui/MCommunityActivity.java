package com.cydetia.view.contact.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * The list of the person's communities to switch to, opened from the portal's switch button; for now only its top bar.
 */
public class MCommunityActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.btn_community_switch);
	}
}
