package com.cydetia.view.feed.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Picks a topic to insert into the text; for now only its top bar, and it returns no topic.
 */
public class TopicOptionActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_topic_option);
	}
}
