/*
 * Lists the people who praised a feed from the list passed in the intent, shows the total in the
 * title, and shows the blank view when there are none; the back arrow finishes the screen.
 */
package com.cydetia.view.feed.ui;

import android.view.View;
import android.widget.ListView;

import com.cydetia.mobile.esn.model.feed.MActionPerson;
import com.cydetia.view.feed.adapter.PraisePersonListAdapter;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The people who praised the feed of the "feedID" extra, as the feed carries them ("personList",
 * counted by "praiseCount").
 */
public class PraisePersonListActivity extends BaseTopActivity {

	private ListView person_lv;
	private List<MActionPerson> persons;

	@Override
	@SuppressWarnings("unchecked")
	protected void loadLayout() {
		setContentView(R.layout.activity_praise_person_list);
		persons = (List<MActionPerson>) getIntent().getSerializableExtra("personList");
		// A missing list becomes an empty one, so the count and the adapter never see null.
		if (persons == null) {
			persons = new ArrayList<MActionPerson>();
		}
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		person_lv = (ListView) findViewById(R.id.praise_person_lv);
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
		// The passed count may differ from the list's length; without it the list size is used.
		// E.g. 3 people and no "praiseCount" give a title ending in " (3)".
		int count = getIntent().getIntExtra("praiseCount", persons.size());
		setTitle(getString(R.string.title_praise_person) + " (" + count + ")");
		person_lv.setAdapter(new PraisePersonListAdapter(mContext, persons));
		if (persons.isEmpty()) {
			blankView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
