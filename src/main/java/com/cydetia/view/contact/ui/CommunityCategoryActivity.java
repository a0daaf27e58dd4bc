package com.cydetia.view.contact.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Community list to choose or join a community ("noLogin" tells from where it was opened); for now
 * only its top bar with the title.
 */
public class CommunityCategoryActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_community_category);
	}
}
