/*
 * Shows the profile of the person named by the "personID" extra in a one-item list. loadLayout
 * reads the ID, findView builds the PersonInfoAdapter over infos, and processLogic fetches the
 * full person record and swaps it into infos. isMe compares the ID with the cached signed-in ID.
 * That result sets the adapter's mode and decides whether the add-friend button appears; the
 * button opens AddFriendActivity with the ID passed as "mPersonID".
 */
package com.cydetia.view.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.contact.adapter.PersonInfoAdapter;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;

/**
 * Profile of the person of the "personID" extra, titled by "pName": the person's card through
 * PersonInfoAdapter; for someone else, the top bar's right button asks to add them as a friend.
 */
public class PersonActivity extends BaseTopActivity {

	private String personID;
	private final ArrayList<MPersonComplete> infos = new ArrayList<MPersonComplete>();
	private PersonInfoAdapter adapter;

	@Override
	protected void loadLayout() {
		setContentView(R.layout.activity_person);
		// The ID is read here, before findView, because isMe needs it when the adapter is made.
		personID = getIntent().getStringExtra("personID");
	}

	@Override
	protected void findView() {
		topbarView.setLeftImage(R.drawable.button_back);
		adapter = new PersonInfoAdapter(this, infos, isMe());
		((ListView) findViewById(R.id.person_info_lv)).setAdapter(adapter);
		if (!isMe()) {
			setRightTV(getString(R.string.add_for_friend));
		}
	}

	private boolean isMe() {
		// A missing extra counts as someone else, so the add-friend button shows.
		return personID != null && personID.equals(DJCacheUtil.readPersonID());
	}

	@Override
	protected void setListener() {
		topbarView.setLeftClickListener(this);
		setRightTVClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		if (v.getId() == R.id.topbar_left) {
			finish();
		} else if (v.getId() == R.id.topRightTV) {
			Intent intent = new Intent(mContext, AddFriendActivity.class);
			intent.putExtra("mPersonID", personID);
			startActivity(intent);
		}
	}

	@Override
	protected void processLogic() {
		String title = getIntent().getStringExtra("pName");
		setTitle(StringUtil.isNotEmpty(title) ? title : getString(R.string.title_person));
		ServiceFactory.getPersonService(mContext).find(personID, DJCacheUtil.readCommunityID(),
				new DefaultDataCallbackHandler<Void, Void, MPersonComplete>(errorHandler) {
					@Override
					public void onSuccess(MPersonComplete result) {
						// A reply without a person leaves the card already shown in place.
						if (result != null && result.getPerson() != null) {
							infos.clear();
							infos.add(result);
							adapter.notifyDataSetChanged();
						}
						// The base handler is called for every reply, whether or not the card
						// changed.
						super.onSuccess(result);
					}
				});
	}

	@Override
	public String getPageID() {
		return null;
	}
}
