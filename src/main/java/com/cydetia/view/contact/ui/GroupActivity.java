package com.cydetia.view.contact.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Group screen for the "groupID" extra; for now only its top bar with the title.
 */
public class GroupActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_group);
	}
}
