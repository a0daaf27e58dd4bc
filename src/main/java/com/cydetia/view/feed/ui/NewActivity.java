package com.cydetia.view.feed.ui;

import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * New post screen (for a person, group, topic or "topicPreset"); for now only its top bar, titled
 * by the preset.
 */
public class NewActivity extends BaseTopActivity {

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
		TopicPreset preset = (TopicPreset) getIntent().getSerializableExtra("topicPreset");
		setTitle(preset != null && StringUtil.isNotEmpty(preset.gettName()) ? preset.gettName()
				: getString(R.string.title_new));
	}

	@Override
	public String getPageID() {
		return null;
	}
}
