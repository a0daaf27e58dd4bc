package com.cydetia.view.feed.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Picks the location to attach (the "location" extra is the current one); for now only its top bar, and it returns no choice.
 */
public class MapSelectActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_map);
	}
}
