/*
 * Fetches the community's preset menus, turns each menu's topic into "#name#", lists them, and
 * returns the tapped one. The list is filled only when the topic service answers, so it starts out
 * empty.
 */
package com.cydetia.view.feed.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetia.mobile.android.framework.handler.DataCallbackHandler;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a topic to insert into the text: the topics of the community's menus, returned as
 * "#name#" in "topicStr".
 */
public class TopicOptionActivity extends PlaceholderTopActivity {

	private ListView topic_lv;

	@Override
	protected void loadLayout() {
		// Reuses the praise-person layout only for its list view, which is found under
		// praise_person_lv.
		setContentView(R.layout.activity_praise_person_list);
	}

	@Override
	protected void findView() {
		super.findView();
		topic_lv = (ListView) findViewById(R.id.praise_person_lv);
	}

	@Override
	protected void processLogic() {
		setTitle(R.string.title_topic_option);
		ServiceFactory.getTopicService(mContext).receive(DJCacheUtil.readCommunityID(),
				new DataCallbackHandler<Void, Void, List<PresetMenu>>() {
					@Override
					public void onSuccess(List<PresetMenu> menus) {
						final List<String> topics = new ArrayList<String>();
						// Menus without a topic preset are skipped, so the rows line up with
						// positions in topics, not in menus.
						for (PresetMenu menu : menus) {
							if (menu.getTopicPreset() != null) {
								// E.g. a topic named "news" becomes "#news#".
								topics.add("#" + menu.getTopicPreset().gettName() + "#");
							}
						}
						topic_lv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, topics));
						topic_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// position indexes the same topics list that the adapter shows.
								setResult(RESULT_OK, new Intent().putExtra("topicStr", topics.get(position)));
								finish();
							}
						});
					}
				});
	}
}
