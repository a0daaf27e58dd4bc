/*
 * Runs the standard card's lookups on its own layout and adds one more: a LinearLayout for badges.
 * Nothing here adds children to it, so the caller fills it.
 */
package com.cydetia.view.me.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.cydetia.view.yixincaifu.R;

/**
 * The person card of the Wangzi style: the standard card with a row of the person's badges.
 */
public class PersonMessageViewWangzi extends PersonMessageView {

	private final LinearLayout badgesView;

	public PersonMessageViewWangzi(Context context) {
		super(context, R.layout.view_person_message_wangzi);
		badgesView = (LinearLayout) findViewById(R.id.ll_badges);
	}

	public LinearLayout getBadgesView() {
		return badgesView;
	}
}
