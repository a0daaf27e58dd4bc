/*
 * Reuses the contact search screen under an add-friend title but searches on the server. Each key
 * goes to the company contact search for the cached community, and every hit except the signed-in
 * person is shown.
 */
package com.cydetia.view.app.ui;

import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.esn.model.common.MPageObject;
import com.cydetia.mobile.esn.model.personInfo.MContactPerson;
import com.cydetia.view.contact.ui.ContactSearchActivity;
import com.cydetia.view.main.service.ServiceFactory;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.yixincaifu.R;

/**
 * 加好友：在服务器上按关键字找人（与选择范围的搜索同一调用），点一行打开其个人页，在那里加好友。
 */
public class ContactOnlineSearchActivity extends ContactSearchActivity {

	@Override
	protected void processLogic() {
		topbarView.setTitle(getString(R.string.add_for_friend));
	}

	@Override
	protected void search(String key) {
		ServiceFactory.getCommentService(mContext).getCompanyContactPerson(DJCacheUtil.readCommunityID(), key,
				new DefaultDataCallbackHandler<Void, Void, MPageObject<MContactPerson>>(errorHandler) {
					@Override
					public void onSuccess(MPageObject<MContactPerson> result) {
						super.onSuccess(result);
						// A null result or null content skips the loop. Rows whose pID equals the
						// signed-in person's ID are left out, so the user never appears in their
						// own results.
						for (int i = 0; result != null && result.getContent() != null && i < result.getContent().size(); i++) {
							if (!DJCacheUtil.readPersonID().equals(result.getContent().get(i).getpID())) {
								showPerson(result.getContent().get(i));
							}
						}
					}
				});
	}
}
