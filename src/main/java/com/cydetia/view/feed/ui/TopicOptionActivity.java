package com.cydetia.view.feed.ui;

import android.view.View;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Picks a topic to insert into the text; for now only its top bar, and it returns no topic.
 */
public class TopicOptionActivity extends BaseTopActivity {

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_placeholder);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		}
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_topic_option);
	}

	@Override
	public String getPageID() {
		return null;
	}
}
