/*
 * Fills the inherited community list with the communities the current person belongs to. The
 * result is passed unchanged to the inherited show, which may receive a null result.
 */
package com.cydetia.view.contact.ui;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.community.MCommunity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.yixincaifu.R;

import java.util.List;

/**
 * 切换社区：当前人员加入的社区，点选即进入该社区。
 */
public class MCommunityActivity extends CommunityCategoryActivity {

	@Override
	protected void processLogic() {
		topbarView.setTitle(getString(R.string.btn_community_switch));
		ServiceFactory.getCommunityService(mContext).listMyCommunities(
				new DefaultDataCallbackHandler<Void, Void, List<MCommunity>>(errorHandler) {
					@Override
					public void onSuccess(List<MCommunity> result) {
						super.onSuccess(result);
						// Passes the server list on as it is, without filtering or null checks.
						show(result);
					}
				});
	}
}
