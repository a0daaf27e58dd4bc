/*
 * Shows SessionListFragment in the content area of its top-bar layout. The title is the caller's
 * "title" extra, or the default session-list title when that extra is empty.
 */
package com.cydetia.view.im.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Customer-service sessions: hosts SessionListFragment under a top bar with the given title.
 */
public class SessionListActivity extends PlaceholderTopActivity {

	public static void start(Context context, String title) {
		Intent intent = new Intent(context, SessionListActivity.class);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void processLogic() {
		String title = getIntent().getStringExtra("title");
		setTitle(StringUtil.isNotEmpty(title) ? title : getString(R.string.title_session_list));
		// The placeholder's empty view is hidden so that the fragment's list is what shows.
		findViewById(R.id.screen_empty).setVisibility(View.GONE);
		getSupportFragmentManager().beginTransaction().replace(R.id.screen_content, new SessionListFragment()).commit();
	}
}
