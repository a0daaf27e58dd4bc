package com.cydetia.view.app.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Search of the whole community (people, groups, feeds), opened from the portal's search box; for
 * now only its top bar.
 */
public class GlobalSearchActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.text_contact_search);
	}
}
