package com.cydetia.view.feed.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Shows the fixed location of the "location" extra; for now only its top bar, and it returns no choice.
 */
public class MapLocationActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_map);
	}
}
