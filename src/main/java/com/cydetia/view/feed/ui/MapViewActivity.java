package com.cydetia.view.feed.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Map of the "location" extra; for now only its top bar with the title.
 */
public class MapViewActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_map);
	}
}
