package com.cydetia.view.app.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Finding people on the server to add as friends, opened by the contact list's add-friend button;
 * for now only its top bar.
 */
public class ContactOnlineSearchActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.add_for_friend);
	}
}
