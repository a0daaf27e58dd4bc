package com.cydetia.view.me.ui;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * The person's own feeds ("show_title" names it); for now only its top bar with the title.
 */
public class MyFeedActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		String title = getIntent().getStringExtra("show_title");
		setTitle(StringUtil.isNotEmpty(title) ? title : getString(R.string.title_my_feed));
	}
}
