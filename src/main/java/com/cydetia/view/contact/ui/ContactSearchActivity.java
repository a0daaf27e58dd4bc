package com.cydetia.view.contact.ui;

import com.cydetia.view.main.base.PlaceholderTopActivity;
import com.cydetia.view.yixincaifu.R;

/**
 * Search of the contact list, opened from its search bar; for now only its top bar.
 */
public class ContactSearchActivity extends PlaceholderTopActivity {

	@Override
	protected void processLogic() {
		setTitle(R.string.title_contact_search);
	}
}
