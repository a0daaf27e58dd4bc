package com.cydetia.view.contact.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Search of the community's groups, opened from the portal page; for now only its top bar.
 */
public class GroupSearchActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_group_search);
	}
}
