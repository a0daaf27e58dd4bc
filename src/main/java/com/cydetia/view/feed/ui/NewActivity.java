package com.cydetia.view.feed.ui;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * New post screen (for a person, group, topic or "topicPreset"); for now only its top bar, titled
 * by the preset.
 */
public class NewActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		TopicPreset preset = (TopicPreset) getIntent().getSerializableExtra("topicPreset");
		setTitle(preset != null && StringUtil.isNotEmpty(preset.gettName()) ? preset.gettName()
				: getString(R.string.title_new));
	}
}
