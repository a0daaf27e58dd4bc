/*
 * Lists the current person's groups in the current community, and a tapped row opens
 * GroupActivity. processLogic fetches page 1 with up to 100 groups, stores them in groups and
 * builds the adapter from their names in the same order. This makes a row's position also its
 * index in groups. The delegate saved in setAttachDelegate is used in findView to put a search
 * icon on the top bar, and onTopBarRightClick opens GroupSearchActivity.
 */
package com.cydetia.view.contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups (menus "sm.menu.group" and "sm.menu.allGroup"): the person's groups in the community,
 * a row opening the group; the top bar's right button opens the group search.
 */
public class MyGroupFragment extends BaseFragment {

	private ListView groupList;
	private AttachDelegate attachDelegate;
	/**
	 * Row i of the list view is groups.get(i). The list is replaced as a whole when a new result
	 * arrives.
	 */
	private final List<MGroup> groups = new ArrayList<MGroup>();

	@Override
	protected int getContentView() {
		return R.layout.fragment_my_group;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	public void setAttachDelegate(AttachDelegate attachDelegate) {
		super.setAttachDelegate(attachDelegate);
		// Kept so findView can set the top bar icon. If the delegate has not been set by the time
		// findView runs, no icon is set.
		this.attachDelegate = attachDelegate;
	}

	@Override
	protected void findView() {
		groupList = findViewById(R.id.group_lv);
		if (attachDelegate != null) {
			attachDelegate.setRightIC(R.string.icon_search);
		}
	}

	@Override
	protected void setListener() {
		groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, GroupActivity.class);
				// Looks up the group by the row's position, which matches because the adapter's
				// names were built from this list in order.
				intent.putExtra("groupID", groups.get(position).getgID());
				intent.putExtra("groupName", groups.get(position).getgName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		ServiceFactory.getGroupService(mContext).getUserGroups(1, 100, DJCacheUtil.readPersonID(),
				DJCacheUtil.readCommunityID(), new DefaultDataCallbackHandler<Void, Void, MPageObject<MGroup>>(errorHandler) {
					@Override
					public void onSuccess(MPageObject<MGroup> result) {
						// Skips the update if the fragment is no longer attached. A null result or
						// null content keeps the groups already shown.
						if (result != null && result.getContent() != null && isAdded()) {
							groups.clear();
							groups.addAll(result.getContent());
							List<String> names = new ArrayList<String>();
							for (MGroup group : groups) {
								names.add(group.getgName());
							}
							groupList.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, names));
						}
						// The base handler runs only after the list has been updated.
						super.onSuccess(result);
					}
				});
	}

	@Override
	protected void onClickEvent(View v) {
	}

	/** The top bar's right button: the group search. */
	public void onTopBarRightClick() {
		startActivity(new Intent(mContext, GroupSearchActivity.class));
	}

	@Override
	public String getPageID() {
		return "MyGroup";
	}
}
