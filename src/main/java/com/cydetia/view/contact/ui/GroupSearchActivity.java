/*
 * Searches groups using the search box and result list of ContactSearchActivity. Each trimmed key
 * is sent to the server, asking for page 1 with 20 groups in the current community. Each group
 * returned becomes a row through showGroup, which opens GroupActivity when tapped.
 */
package com.cydetia.view.contact.ui;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.groupInfo.MGroup;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

/**
 * 搜索群组：按群名查找本社区的群，点一行打开群页。
 */
public class GroupSearchActivity extends ContactSearchActivity {

	@Override
	protected void processLogic() {
		// Does not call super, so the contact list is never loaded for this screen.
		topbarView.setTitle(getString(R.string.title_group_search));
	}

	@Override
	protected void search(String key) {
		searchGroups(key);
	}

	protected void searchGroups(String key) {
		ServiceFactory.getGroupService(mContext).searchGroups(1, 20, key, DJCacheUtil.readCommunityID(),
				new DefaultDataCallbackHandler<Void, Void, MPageObject<MGroup>>(errorHandler) {
					@Override
					public void onSuccess(MPageObject<MGroup> result) {
						super.onSuccess(result);
						for (int i = 0; result != null && result.getContent() != null && i < result.getContent().size(); i++) {
							// Rows are appended as the response arrives. The list was cleared when
							// the text changed.
							showGroup(result.getContent().get(i));
						}
					}
				});
	}
}
