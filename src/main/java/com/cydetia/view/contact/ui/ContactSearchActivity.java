/*
 * Runs an in-memory search over the current community's contacts as the user types, and opens the
 * page behind whichever result row is tapped. The base activity's hooks run in order: they set the
 * layout, build the adapter over mNames, attach the listeners, and then processLogic loads the
 * contacts into mContacts. Every text change clears both result lists and calls search, which
 * subclasses override. Matches arrive through showPerson or showGroup and then show, which appends
 * a row name and its Intent together. This keeps the two lists aligned by position for
 * onItemClick.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.me.ui.PersonActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录搜索：按姓名或拼音查找本社区通讯录里的人，点一行打开其个人页。子类换掉search查找别的内容。
 */
public class ContactSearchActivity extends BaseTopActivity implements TextWatcher, AdapterView.OnItemClickListener {

	private EditText search_et;
	/**
	 * Filled once, when the community contacts arrive from the local store or the network. Every
	 * search scans this list and makes no new request.
	 */
	private final List<MContactPerson> mContacts = new ArrayList<MContactPerson>();
	/**
	 * Row text for the list view. Entry i always belongs with entry i of mTargets, because show is
	 * the only place either list grows.
	 */
	private final List<String> mNames = new ArrayList<String>();
	private final List<Intent> mTargets = new ArrayList<Intent>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		search_et = (EditText) findViewById(R.id.search_et);
		// The adapter wraps mNames itself rather than a copy of it, so every change to that list
		// needs notifyDataSetChanged before it shows.
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mNames);
		((ListView) findViewById(R.id.search_lv)).setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		search_et.addTextChangedListener(this);
		((ListView) findViewById(R.id.search_lv)).setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		topbarView.setTitle(getString(R.string.title_contact_search));
		// A subclass that overrides processLogic without calling super never loads contacts, so
		// mContacts stays empty for it.
		loadContacts();
	}

	protected void loadContacts() {
		ServiceFactory.getCommunityService(mContext).getUserFromLocalElseNet(DJCacheUtil.readCommunityID(), null,
				new DefaultDataCallbackHandler<Void, String, List<MContactPerson>>(errorHandler) {
					@Override
					public void onSuccess(List<MContactPerson> result) {
						super.onSuccess(result);
						if (result != null) {
							mContacts.addAll(result);
							// Re-runs the search on whatever is already typed. A key entered
							// before the contacts arrived therefore gets its matches once they
							// load.
							afterTextChanged(search_et.getText());
						}
					}
				});
	}

	protected void search(String key) {
		searchPeople(key);
	}

	/** 在通讯录里按姓名或拼音查找 */
	protected void searchPeople(String key) {
		// Only the pinyin test ignores case: both sides are lowered with Locale.ROOT, so key
		// "ZHANG" matches py "ZhangSan". The name test uses the key exactly as typed.
		String lower = key.toLowerCase(Locale.ROOT);
		for (MContactPerson person : mContacts) {
			// String.valueOf keeps a missing name or pinyin from throwing. A person matching on
			// both fields is still added only once, because of the ||.
			if (String.valueOf(person.getpName()).contains(key) || String.valueOf(person.getPy()).toLowerCase(Locale.ROOT).contains(lower)) {
				showPerson(person);
			}
		}
	}

	protected void showPerson(MContactPerson person) {
		Intent intent = new Intent(mContext, PersonActivity.class);
		intent.putExtra("personID", person.getpID());
		intent.putExtra("pName", person.getpName());
		show(person.getpName(), intent);
	}

	protected void showGroup(MGroup group) {
		Intent intent = new Intent(mContext, GroupActivity.class);
		intent.putExtra("groupID", group.getgID());
		intent.putExtra("groupName", group.getgName());
		show(group.getgName(), intent);
	}

	/**
	 * Appends to both lists in the same step, which preserves their alignment by index, then
	 * refreshes the list view.
	 */
	private void show(String name, Intent target) {
		mNames.add(name);
		mTargets.add(target);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clears the previous results before every search. If the text is empty or only spaces,
		// the list stays empty and search is not called.
		mNames.clear();
		mTargets.clear();
		mAdapter.notifyDataSetChanged();
		if (s.toString().trim().length() > 0) {
			// The key passed on is trimmed, so "  li " searches for "li".
			search(s.toString().trim());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes mTargets directly. This works because rows and targets were
		// appended together in show.
		startActivity(mTargets.get(position));
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			// Leaving through the back button always reports RESULT_OK to the caller.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public String getPageID() {
		return null;
	}
}
