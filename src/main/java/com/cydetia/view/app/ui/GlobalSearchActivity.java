/*
 * Loads contacts once when the screen starts, then runs the inherited people and group searches
 * with each key.
 */
package com.cydetia.view.app.ui;

import com.cydetia.view.contact.ui.GroupSearchActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * 门户的搜索：按名字查找通讯录里的人和本社区的群（与通讯录搜索、群组搜索同样的调用）。
 */
public class GlobalSearchActivity extends GroupSearchActivity {

	@Override
	protected void processLogic() {
		topbarView.setTitle(getString(R.string.text_contact_search));
		loadContacts();
	}

	@Override
	protected void search(String key) {
		searchPeople(key);
		searchGroups(key);
	}
}
